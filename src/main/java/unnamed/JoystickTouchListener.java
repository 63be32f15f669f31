/*
 * Forwards every touch to the joystick so the stick is drawn, then reads its direction. On down
 * and move events it nudges the selected view of whichever activity was given, if that view is a
 * StickerView. One listener serves either the mug screen or the landscape screen, depending on the
 * constructor used.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

/**
 * The joystick pad of the mug and landscape screens: while the stick is held or dragged, the
 * selected sticker moves one step in each of the stick's eight directions (two steps on the
 * diagonals).
 */
public class JoystickTouchListener implements View.OnTouchListener {
    public OCCoffeeMugActivity mugActivity;
    public OCLandScapActivity landScapActivity;
    public final JoystickView joystick;

    /**
     * Only one of the two activity fields is ever set; the other stays null.
     */
    public JoystickTouchListener(OCCoffeeMugActivity activity, JoystickView joystick) {
        this.mugActivity = activity;
        this.joystick = joystick;
    }

    public JoystickTouchListener(OCLandScapActivity activity, JoystickView joystick) {
        this.landScapActivity = activity;
        this.joystick = joystick;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Drawn before the direction is read, so a lift clears the stick's state before any
        // movement would be applied.
        joystick.drawStick(event);
        // Up and cancel events move nothing. Down and repeated move events each apply one step.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            View selected = mugActivity != null ? mugActivity.selectedView : landScapActivity.selectedView;
            if (selected instanceof StickerView) {
                StickerView sticker = (StickerView) selected;
                // The straight directions map to fixed steps: 1 to 7, 3 to 5, 5 to 8, 7 to 6. A
                // diagonal applies its two neighbours' steps; for example, 2 runs 5 and then 7.
                // Direction 0 falls to default and moves nothing.
                switch (joystick.getDirection()) {
                    case 1:
                        sticker.applyStep(7, 0.0F);
                        break;
                    case 2:
                        sticker.applyStep(5, 0.0F);
                        sticker.applyStep(7, 0.0F);
                        break;
                    case 3:
                        sticker.applyStep(5, 0.0F);
                        break;
                    case 4:
                        sticker.applyStep(5, 0.0F);
                        sticker.applyStep(8, 0.0F);
                        break;
                    case 5:
                        sticker.applyStep(8, 0.0F);
                        break;
                    case 6:
                        sticker.applyStep(6, 0.0F);
                        sticker.applyStep(8, 0.0F);
                        break;
                    case 7:
                        sticker.applyStep(6, 0.0F);
                        break;
                    case 8:
                        sticker.applyStep(6, 0.0F);
                        sticker.applyStep(7, 0.0F);
                        break;
                    default:
                        break;
                }
            }
        }
        // Returning true consumes the down event, so the following move and up events keep coming
        // to this listener.
        return true;
    }
}
