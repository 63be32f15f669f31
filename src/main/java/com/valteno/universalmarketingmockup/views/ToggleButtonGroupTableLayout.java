package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Table layout that makes the RadioButtons in its rows act as one group, since RadioGroup only
 * manages direct children. Every child added must be a TableRow, or the addView overrides throw
 * ClassCastException.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener{

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    /**
     * Only RadioButtons already in the row when it is added get the listener; buttons added to the
     * row later are not grouped.
     */
    private void setChildrenOnClickListener(TableRow tableRow) {
        final int childCount = tableRow.getChildCount();

        for(int i=0; i< childCount; i++) {
            final View v = tableRow.getChildAt(i);
            if (v instanceof RadioButton) {
                v.setOnClickListener(this);
            }
        }
    	 
        
    }

    /**
     * Both addView overloads wire listeners after the row is attached, so rows inflated from XML
     * are grouped too.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setChildrenOnClickListener((TableRow) child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildrenOnClickListener((TableRow) child);
    }
    //If this group has no checked RadioButton, -1 is returned.
    public int getCheckedRadioButtonId(){
        if(checkedButton != null){
            return checkedButton.getId();
        }
        return -1;
    }

    public RadioButton checkedButton;

    @Override
    public void onClick(View v) {
        // Clicking the already checked button unchecks it and checks it again, so the selection
        // stays the same.
        RadioButton r = (RadioButton) v;//This works only if every clickable child in the rows is a RadioButton.
        if(checkedButton != null){ //If it's not the first call to this method
            checkedButton.setChecked(false);
        }
        r.setChecked(true);
        checkedButton = r;
        
    }
    /**
     * Same as a click but set from code; rb need not belong to this table.
     */
    public void setRadioButton(RadioButton rb){
        if(checkedButton != null){ //If it's not the first call to this method
            checkedButton.setChecked(false);
        }
    	rb.setChecked(true);
        checkedButton = rb;
    }

}
