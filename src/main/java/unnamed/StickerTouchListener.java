/*
 * Feeds every touch to a JoystickView so it can draw its stick, and on press and move events turns
 * the tracker's direction (1 to 8) into one or two applyStep calls on the activity's selected
 * view, but only when that view is a StickerView. The odd directions apply a single step code from
 * 5 to 8, and each even direction applies the codes of the two odd directions on either side of
 * it. The listener always consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

public class StickerTouchListener implements View.OnTouchListener
{	
	public final OCPortraitActivity activity;
	public final JoystickView gestureTracker;
	
	public StickerTouchListener(OCPortraitActivity act, JoystickView tracker)
	{
		activity = act ;
		gestureTracker = tracker;
	}
	
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {   
        // The stick is drawn for every action, including release, before the action is checked.
        gestureTracker.drawStick(event);
        
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
        {
			// each of the eight tracker directions maps to one or two sticker actions
			int direction = gestureTracker.getDirection();	
			if(direction == 1)
			{
				if(activity.selectedView instanceof StickerView)
					((StickerView)activity.selectedView).applyStep(7, 0f);
			}
			else if(direction == 2)
			{
				if(activity.selectedView  instanceof StickerView)
				{
					((StickerView)activity.selectedView).applyStep(5, 0f);
					((StickerView)activity.selectedView).applyStep(7, 0f);
				}
			}
			else if(direction == 3)
			{
				if(activity.selectedView instanceof StickerView)
					((StickerView)activity.selectedView).applyStep(5, 0f);
			}
			else if(direction == 4)
			{
				if(activity.selectedView instanceof StickerView)
				{
					((StickerView)activity.selectedView).applyStep(5, 0f);
					((StickerView)activity.selectedView).applyStep(8, 0f);
				}
			}
			else if(direction == 5)
			{
				if(activity.selectedView instanceof StickerView)
					((StickerView)activity.selectedView).applyStep(8, 0f);
			}
			else if(direction == 6)
			{
				if(activity.selectedView instanceof StickerView)
				{
					((StickerView)activity.selectedView).applyStep(6, 0f);
					((StickerView)activity.selectedView).applyStep(8, 0f);
				}
			}
			else if(direction == 7)
			{
				if(activity.selectedView instanceof StickerView)
					((StickerView)activity.selectedView).applyStep(6, 0f);
			}
			else if(direction == 8)
			{
				if(activity.selectedView instanceof StickerView)
				{
					((StickerView)activity.selectedView).applyStep(6, 0f);
					((StickerView)activity.selectedView).applyStep(7, 0f);
				}
			}		
        }
        
        
        // Returning true consumes the touch, so later move and release events keep coming to this
        // listener.
        return true;
    }
}
