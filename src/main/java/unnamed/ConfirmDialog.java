/*
 * Builds the whole dialog layout in code from a ConfirmDialogBuilder, in a fixed order: title,
 * message, list, custom view, then the button row. Each button's text is the first set field among
 * several alias fields, and a press fans out to every distinct listener set in the builder's
 * listener fields, calling all the alias methods of that button. The builder is kept, and
 * listeners, the list callback and autoDismiss are read from it at click time, so changing the
 * builder after show still changes what a press does.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's message dialog: a title, a message or a custom view or a list, and up to three buttons
 * (positive, negative, neutral). A builder holds the settings; each button calls the builder's
 * listener back and then closes the dialog (unless autoDismiss is off).
 */
public class ConfirmDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Kept after construction because clicks read listeners and autoDismiss from it rather than
     * from a snapshot.
     */
    public final ConfirmDialogBuilder builder;
    /**
     * Never null: each button is created even without a label, and is then hidden.
     */
    public final Button positiveButton;
    public final Button negativeButton;
    public final Button neutralButton;

    public ConfirmDialog(ConfirmDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        // 16 dp in pixels: at density 2.0 pad is 32, so the bottom padding, pad / 2, is 16.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        CharSequence title = builder.title;
        // An explicit title wins; titleRes is read only when no title is set and it is above 0,
        // since the int setters resolve the text at once and leave titleRes at 0.
        if (title == null && builder.titleRes > 0) {
            title = context.getText(builder.titleRes);
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setPadding(0, 0, 0, pad / 2);
            // A null alignment falls through both branches and keeps the TextView's default start
            // gravity.
            if (builder.alignment == DialogAlignment.CENTER) {
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (builder.alignment == DialogAlignment.END) {
                titleView.setGravity(Gravity.END);
            }
            // 0 means unset here, so a fully transparent colour cannot be chosen for the title.
            if (builder.titleColor != 0) {
                titleView.setTextColor(builder.titleColor);
            }
            if (builder.icon != null) {
                // The icon goes in the left slot, sized to its intrinsic bounds.
                titleView.setCompoundDrawablesWithIntrinsicBounds(builder.icon, null, null, null);
                titleView.setCompoundDrawablePadding(pad / 2);
            }
            root.addView(titleView);
        }
        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextSize(16);
            // 0 leaves the TextView's default gravity.
            if (builder.gravity != 0) {
                contentView.setGravity(builder.gravity);
            }
            root.addView(contentView);
        }
        if (builder.items != null) {
            ListView list = new ListView(context);
            // Rows show the strings in simple_list_item_1; on a click, position indexes
            // builder.items as read at click time.
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ConfirmDialog.this.builder.itemsCallback != null) {
                        ConfirmDialog.this.builder.itemsCallback.onItemClick(ConfirmDialog.this, view, position, ConfirmDialog.this.builder.items[position]);
                    }
                    // A list pick closes the dialog after the callback, like a button press,
                    // unless autoDismiss is off.
                    if (ConfirmDialog.this.builder.autoDismiss) {
                        dismiss();
                    }
                }
            });
            root.addView(list);
        }
        if (builder.customView != null) {
            View custom = builder.customView;
            // A view can have only one parent, so it is taken out of any earlier one; otherwise
            // addView throws IllegalStateException, for example on a second build from the same
            // builder.
            if (custom.getParent() != null) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            // With wrapInScroll it is the ScrollView, not the view, that gets the match-width
            // layout params below.
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(builder.verticalActionButtons ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Buttons are added neutral, negative, positive, so in a horizontal row the positive one
        // sits at the end.
        buttons.setGravity(Gravity.END);
        neutralButton = addButton(buttons, builder.neutralLabel(), ButtonAction.NEUTRAL);
        negativeButton = addButton(buttons, builder.negativeLabel(), ButtonAction.NEGATIVE);
        positiveButton = addButton(buttons, builder.positiveLabel(), ButtonAction.POSITIVE);
        // Moves each child to the end, going down the indices: [neutral, negative, positive] is
        // unchanged after i = 2, becomes [neutral, positive, negative] after i = 1 and [positive,
        // negative, neutral] after i = 0. Hidden buttons move too.
        if (builder.verticalActionButtons && builder.verticalButtonsReverse) {
            for (int i = buttons.getChildCount() - 1; i >= 0; i--) {
                View child = buttons.getChildAt(i);
                buttons.removeViewAt(i);
                buttons.addView(child);
            }
        }
        // Runs after addButton set the accent colour, so positiveColor overrides accentColor; 0
        // keeps the accent colour.
        if (builder.positiveColor != 0) {
            positiveButton.setTextColor(builder.positiveColor);
        }
        // The separate flag lets 0 be a real neutral colour, unlike positiveColor.
        if (builder.neutralColorSet) {
            neutralButton.setTextColor(builder.neutralColor);
        }
        root.addView(buttons);

        setContentView(root);
        // Applied last; both default to true in the builder.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /**
     * Creates a borderless button, tags it with its action for onClick, and hides it when text is
     * null; the selector background goes only to the builder's chosen action, and only when
     * selectorRes is set.
     */
    public final Button addButton(LinearLayout row, CharSequence text, ButtonAction action) {
        Button button = new Button(builder.context, null, android.R.attr.borderlessButtonStyle);
        button.setTag(action);
        button.setText(text);
        // Hidden buttons take no space but still count as children in the vertical reorder.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (builder.accentColor != 0) {
            button.setTextColor(builder.accentColor);
        }
        // A null selectorAction never matches, since every action passed in is non-null.
        if (action == builder.selectorAction && builder.selectorRes != 0) {
            button.setBackgroundResource(builder.selectorRes);
        }
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    @Override
    public void onClick(View view) {
        // The tag set in addButton tells the buttons apart; a tag that is neither positive nor
        // negative is handled as neutral.
        ButtonAction action = (ButtonAction) view.getTag();
        // Listeners come from the builder at click time and are deduplicated, so one object set in
        // two fields runs once; with none set, a press only dismisses.
        for (ConfirmDialogListener listener : builder.listeners()) {
            // Every alias method of the pressed button is called in this order, so a listener that
            // overrides two of them runs both.
            if (action == ButtonAction.POSITIVE) {
                listener.onPositive(this);
                listener.onPositiveClick(this);
                listener.onConfirm(this);
                listener.onButtonClick(this);
                listener.onClick(this);
                listener.onPrimary(this);
                listener.onRetry(this);
                listener.onPositiveButton(this);
                listener.submitOrder(this);
                listener.relaunch(this);
                listener.onBackspace(this);
                // onDismiss is one of the positive button's names here and runs before the dialog
                // closes, not on every close.
                listener.onDismiss(this);
            } else if (action == ButtonAction.NEGATIVE) {
                listener.onNegative(this);
                listener.onNegativeClick(this);
                listener.onCancel(this);
                listener.onCancelClick(this);
                listener.onSecondary(this);
                listener.onSuccess(this);
                listener.dismissIfShowing(this);
            } else {
                listener.onNeutral(this);
                listener.onNeutralClick(this);
            }
        }
        // Closes only after all listeners have run; with autoDismiss off, a listener has to
        // dismiss the dialog itself.
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /**
     * Called back by the dialog's buttons. The callers name the same three buttons in several
     * ways; every name of a button is called when that button is pressed.
     */
    public static abstract class ConfirmDialogListener {
        /**
         * Every method is an empty default, so a subclass overrides only the names it uses.
         */
        public void onPositive(ConfirmDialog dialog) {}
        public void onPositiveClick(ConfirmDialog dialog) {}
        public void onConfirm(ConfirmDialog dialog) {}
        public void onButtonClick(ConfirmDialog dialog) {}
        public void onClick(ConfirmDialog dialog) {}
        public void onPrimary(ConfirmDialog dialog) {}
        public void onRetry(ConfirmDialog dialog) {}
        public void onPositiveButton(ConfirmDialog dialog) {}
        public void submitOrder(ConfirmDialog dialog) {}
        public void relaunch(ConfirmDialog dialog) {}
        public void onBackspace(ConfirmDialog dialog) {}
        public void onDismiss(ConfirmDialog dialog) {}

        /**
         * Names of the negative button, called by onClick in this order.
         */
        public void onNegative(ConfirmDialog dialog) {}
        public void onNegativeClick(ConfirmDialog dialog) {}
        public void onCancel(ConfirmDialog dialog) {}
        public void onCancelClick(ConfirmDialog dialog) {}
        public void onSecondary(ConfirmDialog dialog) {}
        public void onSuccess(ConfirmDialog dialog) {}
        public void dismissIfShowing(ConfirmDialog dialog) {}

        /**
         * Names of the neutral button.
         */
        public void onNeutral(ConfirmDialog dialog) {}
        public void onNeutralClick(ConfirmDialog dialog) {}
    }

    /**
     * These four subclasses add nothing; any of them can be passed wherever a
     * ConfirmDialogListener is taken.
     */
    public static abstract class DialogListener extends ConfirmDialogListener {}

    public static abstract class Listener extends ConfirmDialogListener {}

    public static abstract class Callback extends ConfirmDialogListener {}

    public static abstract class ButtonCallback extends ConfirmDialogListener {}

    /** Called with the row chosen in a list dialog. */
    public interface ResultListener {
        /**
         * text is builder.items[position], and view is the tapped row.
         */
        void onItemClick(ConfirmDialog dialog, View view, int position, CharSequence text);
    }

    public static class ConfirmDialogBuilder {
        public final Context context;
        /**
         * Takes precedence over titleRes when the dialog is built.
         */
        public CharSequence title;
        public int titleRes;
        public int titleColor;
        public DialogAlignment alignment;
        public Drawable icon;
        public CharSequence content;
        public int gravity;
        public View customView;
        public boolean wrapInScroll;
        public String[] items;
        public ResultListener itemsCallback;

        /**
         * Positive label aliases; positiveLabel() takes the first non-null in its own order, so
         * positiveText beats buttonText when both are set.
         */
        public CharSequence positiveText;
        public CharSequence positiveButtonText;
        public CharSequence positiveBtnText;
        public CharSequence positiveLabel;
        public CharSequence buttonText;
        public CharSequence saveExitLabel;
        public CharSequence retryText;
        /**
         * Negative aliases read by negativeLabel(); okText and saveText also end up on this
         * button.
         */
        public CharSequence negativeText;
        public CharSequence negativeButtonText;
        public CharSequence negativeBtnText;
        public CharSequence secondaryButtonText;
        public CharSequence cancelLabel;
        public CharSequence okText;
        /**
         * Neutral aliases read by neutralLabel().
         */
        public CharSequence neutralText;
        public CharSequence neutralButtonText;
        public CharSequence exitLabel;
        public CharSequence saveText;
        public CharSequence exitText;
        public CharSequence cancelText;

        /**
         * Listener aliases; listeners() merges them.
         */
        public ConfirmDialogListener listener;
        public ConfirmDialogListener callback;
        public ConfirmDialogListener dialogListener;
        public ConfirmDialogListener confirmListener;
        public ConfirmDialogListener confirmDialogListener;
        public ConfirmDialogListener clickListener;

        /**
         * cancelable and canceledOnTouchOutside are passed to the dialog; autoDismiss closes it
         * after any button or list press.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean autoDismiss = true;
        public boolean verticalActionButtons;
        public boolean verticalButtonsReverse;
        public int accentColor;
        public int positiveColor;
        /**
         * Used only when neutralColorSet is true.
         */
        public int neutralColor;
        public boolean neutralColorSet;
        public int selectorRes;
        /**
         * The one button that gets selectorRes; null means none.
         */
        public ButtonAction selectorAction;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Builds a fresh array on each call from the six fields in a fixed order, skipping nulls
         * and any listener already taken; contains compares with equals.
         */
        public final ConfirmDialogListener[] listeners() {
            java.util.ArrayList<ConfirmDialogListener> all = new java.util.ArrayList<>();
            for (ConfirmDialogListener l : new ConfirmDialogListener[]{listener, callback, dialogListener, confirmListener, confirmDialogListener, clickListener}) {
                if (l != null && !all.contains(l)) {
                    all.add(l);
                }
            }
            return all.toArray(new ConfirmDialogListener[0]);
        }

        public final CharSequence positiveLabel() {
            // The order decides: with positiveText null and both buttonText and exitText set,
            // buttonText wins. A null result hides the button.
            return first(positiveText, positiveButtonText, positiveBtnText, positiveLabel, buttonText, saveExitLabel, retryText, exitText);
        }

        public final CharSequence negativeLabel() {
            // okText and saveText are the last fallbacks for the negative button.
            return first(negativeText, negativeButtonText, negativeBtnText, secondaryButtonText, cancelLabel, okText, saveText);
        }

        public final CharSequence neutralLabel() {
            // cancelText is the last fallback, and setCancelText fills neutralText, so cancel text
            // always shows on the neutral button.
            return first(neutralText, neutralButtonText, exitLabel, cancelText);
        }

        /**
         * Returns the first non-null argument, or null when all are null or none is passed.
         */
        public static CharSequence first(CharSequence... texts) {
            for (CharSequence text : texts) {
                if (text != null) {
                    return text;
                }
            }
            return null;
        }

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the text at once with context.getText, which throws Resources.NotFoundException
         * for an unknown id; titleRes itself is not set.
         */
        public ConfirmDialogBuilder setTitle(int titleRes) {
            return setTitle(context.getText(titleRes));
        }

        public ConfirmDialogBuilder setTitleRes(int titleRes) {
            return setTitle(titleRes);
        }

        public ConfirmDialogBuilder title(CharSequence title) {
            return setTitle(title);
        }

        public ConfirmDialogBuilder title(int titleRes) {
            return setTitle(titleRes);
        }

        /**
         * message, content and setContent all land here; a later call replaces the text.
         */
        public ConfirmDialogBuilder setMessage(CharSequence content) {
            this.content = content;
            return this;
        }

        public ConfirmDialogBuilder message(CharSequence content) {
            return setMessage(content);
        }

        public ConfirmDialogBuilder content(CharSequence content) {
            return setMessage(content);
        }

        public ConfirmDialogBuilder setContent(CharSequence content) {
            return setMessage(content);
        }

        /**
         * buttonText is fifth in positiveLabel's order, so any earlier positive alias takes its
         * place.
         */
        public ConfirmDialogBuilder setButtonText(CharSequence text) {
            this.buttonText = text;
            return this;
        }

        /**
         * Fills positiveText, the first alias, so it beats every other positive alias.
         */
        public ConfirmDialogBuilder setPositiveButton(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public ConfirmDialogBuilder positiveButton(int textRes) {
            return setPositiveButton(textRes);
        }

        public ConfirmDialogBuilder positiveText(int textRes) {
            return setPositiveButton(textRes);
        }

        public ConfirmDialogBuilder setPositiveText(int textRes) {
            return setPositiveButton(textRes);
        }

        public ConfirmDialogBuilder negativeButton(int textRes) {
            return setNegativeButton(textRes);
        }

        public ConfirmDialogBuilder setNegativeButton(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public ConfirmDialogBuilder setNegativeText(int textRes) {
            return setNegativeButton(textRes);
        }

        /**
         * Same field as setPositiveButton, so whichever of the two runs last wins.
         */
        public ConfirmDialogBuilder setPrimaryText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public ConfirmDialogBuilder setSecondaryText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Sets neutralText, not negativeText.
         */
        public ConfirmDialogBuilder setCancelText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        /**
         * Replaces only the listener field; the other five listener fields can only be set
         * directly.
         */
        public ConfirmDialogBuilder setListener(ConfirmDialogListener listener) {
            return setOnButtonClickListener(listener);
        }

        public ConfirmDialogBuilder setOnButtonClickListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Inflates the layout as the dialog's body; wrapInScroll puts it in a ScrollView. */
        public ConfirmDialogBuilder setCustomView(int layoutRes, boolean wrapInScroll) {
            // Inflated without a parent, so the layout root's own layout params are dropped; the
            // dialog gives it match width and wrap height instead.
            return setView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScroll);
        }

        public ConfirmDialogBuilder customView(int layoutRes, boolean wrapInScroll) {
            return setCustomView(layoutRes, wrapInScroll);
        }

        public ConfirmDialogBuilder setLayout(int layoutRes, boolean wrapInScroll) {
            return setCustomView(layoutRes, wrapInScroll);
        }

        /**
         * Replaces any earlier custom view; a message and a list, if set, still show above it.
         */
        public ConfirmDialogBuilder setView(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        /**
         * Only one button can have a selector; a second call moves it.
         */
        public ConfirmDialogBuilder setButtonSelector(int selectorRes, ButtonAction action) {
            this.selectorRes = selectorRes;
            this.selectorAction = action;
            return this;
        }

        public ConfirmDialogBuilder buttonSelector(int selectorRes, ButtonAction action) {
            return setButtonSelector(selectorRes, action);
        }

        public ConfirmDialogBuilder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public ConfirmDialogBuilder positiveColor(int color) {
            return setPositiveColor(color);
        }

        /**
         * Also sets the flag, so 0 is applied as a colour.
         */
        public ConfirmDialogBuilder setNeutralTextColor(int color) {
            this.neutralColor = color;
            this.neutralColorSet = true;
            return this;
        }

        /**
         * Each call makes a new dialog; dialogs already built still read listeners and autoDismiss
         * from this builder on each press.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }

        public ConfirmDialog create() {
            return build();
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public ConfirmDialog show() {
            ConfirmDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public ConfirmDialog showDialog() {
            return show();
        }
    }

    /**
     * DialogBuilder and Builder are plain aliases of ConfirmDialogBuilder with no extra behaviour.
     */
    public static class DialogBuilder extends ConfirmDialogBuilder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }

    public static class Builder extends ConfirmDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
