/*
 * Builds a text sticker out of a frame, a centred TextView and three corner handles, and turns
 * finger gestures on the sticker and its handles into moves, turns and resizes of itself. Every
 * change of box size goes through fitText, so the text keeps filling the box. setTextInfo and
 * getTextInfo convert between the sticker and a StickerTextInfo record through a fixed field
 * mapping that the two must keep in step. Position, size and rotation live on the view itself (x,
 * y, layout params, rotation), so they are read back from the view rather than from fields of
 * their own.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;

/**
 * A text sticker of the designers: a text that fits its box, with a colour, opacity, shadow, font
 * and background, that the user moves by dragging, turns and resizes by its corner handles and
 * removes by its delete handle. The screen hears about each of these through listener.
 */
public class AutofitTextRel extends RelativeLayout {
    /**
     * Side of each corner handle in dp. The frame and text are inset by half of it, and twice it
     * is the smallest box side the scale handle allows.
     */
    public static final int HANDLE_SIZE = 30;

    /**
     * What the screen hears from a text sticker.
     */
    public interface TouchEventListener {
        void onDelete();

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        /** A double tap on the text asks the screen to edit it. */
        default void onEdit() {
        }
    }

    /**
     * May be null; every callback site checks it before calling.
     */
    public TouchEventListener listener;
    public final TextView textView;
    public final ImageView borderView;
    public final ImageView deleteView;
    public final ImageView rotateView;
    public final ImageView scaleView;

    /**
     * Asset path of the font last asked for, stored even when loading failed, so getTextInfo saves
     * what was chosen.
     */
    public String fontName = "";
    /**
     * Colour without opacity; textAlpha is applied on top of it each time either one changes.
     */
    public int textColor = Color.BLACK;
    public int textAlpha = 100;
    /**
     * Shadow colour and size together feed one setShadowLayer call.
     */
    public int textShadowColor = 0;
    public int textShadowProg = 0;
    /** The name of the background picture, "0" for none. */
    public String bgDrawable = "0";
    /**
     * A value of 0 makes the background fully transparent, whatever bgAlpha is.
     */
    public int bgColor = 0;
    public int bgAlpha = 255;
    /**
     * Last value passed to setBorderVisibility; setHighLighterVisibility does not change it.
     */
    public boolean borderVisible;
    /**
     * This class only carries order and type through setTextInfo and getTextInfo.
     */
    public int order;
    public int type;
    /**
     * Raw screen coordinates of the finger at the last drag step, or at the press of the scale
     * handle; the two gestures share these fields.
     */
    public float lastX;
    public float lastY;
    /**
     * Sticker centre in the parent's coordinates, fixed when the rotate handle is pressed.
     */
    public float centerX;
    public float centerY;
    /**
     * Finger angle and sticker rotation at that press; the rotation then follows the change in
     * angle.
     */
    public float startAngle;
    public float startRotation;
    /**
     * Box size in pixels at the press of the scale handle.
     */
    public int startWidth;
    public int startHeight;
    /** A locked text ignores drags; a hidden one is not drawn. */
    public boolean locked;
    public boolean hidden;

    public AutofitTextRel(Context context) {
        super(context);
        int handle = dp(HANDLE_SIZE);
        // Starting box of 200 by 100 dp; setTextInfo replaces it when a stored size is given.
        setLayoutParams(new RelativeLayout.LayoutParams(dp(200), dp(100)));

        borderView = new ImageView(context);
        borderView.setImageResource(R.drawable.sticker_border_gray);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams borderParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Insetting by half a handle puts the centre of each handle on a corner of the frame.
        borderParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(borderView, borderParams);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        // The text gets a copy of the frame's params, so it shares the same inset and lies inside
        // the frame.
        addView(textView, new LayoutParams(borderParams));

        // Delete goes top left, rotate top right and scale bottom right. They are added after the
        // text, so they draw above it and get first pick of touches.
        deleteView = handle(R.drawable.sticker_delete1, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        rotateView = handle(R.drawable.sticker_rotate, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
        scaleView = handle(R.drawable.sticker_scale, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker removes itself before telling the listener, so onDelete sees it
                // already out of its parent.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(AutofitTextRel.this);
                }
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        rotateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRotateTouch(event);
            }
        });
        scaleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onScaleTouch(event);
            }
        });
        // New stickers start selected, with frame and handles shown.
        setBorderVisibility(true);
    }

    /**
     * Created on the first touch that gets through, then reused.
     */
    public GestureDetector editDetector;

    /** Locks or unlocks the text (a locked one hides its border); returns the new lock state. */
    public boolean applyLock(boolean lock) {
        // Locking also hides the frame and handles; unlocking shows them again.
        locked = lock;
        setBorderVisibility(!lock);
        return lock;
    }

    public void setHide(boolean hide) {
        hidden = hide;
        invalidate();
    }

    /**
     * Adds a square handle at the corner given by one horizontal and one vertical RelativeLayout
     * rule, and returns it so a listener can be attached.
     */
    public final ImageView handle(int drawable, int horizontal, int vertical) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        LayoutParams params = new LayoutParams(dp(HANDLE_SIZE), dp(HANDLE_SIZE));
        params.addRule(horizontal);
        params.addRule(vertical);
        addView(view, params);
        return view;
    }

    /**
     * Converts dp to pixels with the screen density, dropping the fraction; at density 2, 30
     * becomes 60.
     */
    public final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Dragging the sticker moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked or touch-disabled sticker returns false, so the touch falls through to whatever
        // lies under it.
        if (locked || !touchEnabled) {
            return false;
        }
        if (editDetector == null) {
            editDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (listener != null) {
                        listener.onEdit();
                    }
                    return true;
                }
            });
        }
        // Every event reaches the detector first, so a double tap is noticed while the switch
        // below still drags.
        editDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press is recorded so the first move measures from it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change in raw screen coordinates, which do not shift as the sticker
                // itself moves; a finger going from 300 to 320 moves x by 20.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (listener != null) {
                    listener.onTouchMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like a lift, so the listener always gets a closing call.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The rotate handle turns the sticker about its centre by the angle the finger turns.
     */
    public boolean onRotateTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The centre comes from x and y, which include earlier drags, in the parent's
                // coordinates.
                centerX = getX() + getWidth() / 2.0f;
                centerY = getY() + getHeight() / 2.0f;
                startAngle = angleTo(event);
                startRotation = getRotation();
                if (listener != null) {
                    listener.onRotateDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's change of angle to the rotation at the press, so an earlier
                // turn is kept: starting at 30°, a finger going from 0° to 45° gives 75°.
                setRotation(startRotation + angleTo(event) - startAngle);
                if (listener != null) {
                    listener.onRotateMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onRotateUp(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public final float angleTo(MotionEvent event) {
        // The raw finger position is moved into the parent's coordinates by subtracting the
        // parent's place on screen, to match centerX and centerY; with no parent the offset stays
        // 0.
        ViewGroup parent = (ViewGroup) getParent();
        int[] location = new int[2];
        if (parent != null) {
            parent.getLocationOnScreen(location);
        }
        // atan2 with y growing downward: a finger right of the centre gives 0°, one below it gives
        // 90°.
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - location[1] - centerY,
                event.getRawX() - location[0] - centerX));
    }

    /**
     * The scale handle resizes the box by the distance the finger moves.
     */
    public boolean onScaleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Uses the layout params rather than the measured size, since the params are what
                // the moves below change.
                startWidth = getLayoutParams().width;
                startHeight = getLayoutParams().height;
                if (listener != null) {
                    listener.onScaleDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Width and height grow by the finger's total travel since the press, never below
                // two handles. At density 2 that floor is 120 px: a 400 px box dragged 50 px left
                // becomes 350, and one dragged 350 px left stops at 120.
                params.width = Math.max(dp(HANDLE_SIZE * 2), startWidth + (int) (event.getRawX() - lastX));
                params.height = Math.max(dp(HANDLE_SIZE * 2), startHeight + (int) (event.getRawY() - lastY));
                setLayoutParams(params);
                // Refits on every step, so the text scales along with the box.
                fitText();
                if (listener != null) {
                    listener.onScaleMove(this);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScaleUp(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sizes the text so that it fills the height of its box, smaller where its longest line would
     * be wider than the box.
     */
    public void fitText() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Works from the layout params, not the measured size, so it gives the right size before a
        // layout pass; one handle is taken off for the half-handle inset on each side.
        int inner = params.height - dp(HANDLE_SIZE);
        String[] rows = textView.getText().toString().split("\n");
        // Lines are counted by splitting on newlines. split drops trailing empty lines, and empty
        // text still counts as one line.
        int lines = Math.max(1, rows.length);
        // The factor 1.3 leaves room for line spacing. A 100 px box with 30 px handles and two
        // lines gives 70 / 2.6, about 26.9 px; the size is never below 1.
        float size = Math.max(1, inner / (lines * 1.3f));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        float widest = 1;
        for (String row : rows) {
            // Each line is measured with the paint at the size just set.
            widest = Math.max(widest, textView.getPaint().measureText(row));
        }
        int innerWidth = params.width - dp(HANDLE_SIZE);
        // When the widest line passes 95% of the inner width, the size shrinks in proportion: an
        // inner width of 170 and a widest line of 200 multiply the size by 161.5 / 200.
        if (widest > innerWidth * 0.95f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, size * innerWidth * 0.95f / widest));
        }
    }

    /**
     * Shows the sticker of info. With update set only its look changes; otherwise it also takes
     * the stored place, size and turn.
     */
    public void setTextInfo(StickerTextInfo info, boolean update) {
        // Uses the same mapping getTextInfo writes: paddingX and paddingY hold shadow colour and
        // size, fontId the background picture, type the background colour, alpha its opacity,
        // outlineFontPath the type and maxHeight the order.
        textView.setText(info.text);
        setTextFont(info.fontPath);
        setTextColor(info.color);
        setTextAlpha(info.opacity);
        setTextShadowColor(info.paddingX);
        setTextShadowProg(info.paddingY);
        // A null picture name is stored as "0", the value for none.
        bgDrawable = info.fontId == null ? "0" : info.fontId;
        setBgColor(info.type);
        setBgAlpha(info.alpha);
        type = info.outlineFontPath;
        order = info.maxHeight;
        if (!update) {
            // A stored size is used only when both sides are above zero; otherwise the current box
            // stays.
            if (info.shadowX > 0 && info.maxWidth > 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = info.shadowX;
                params.height = info.maxWidth;
                setLayoutParams(params);
            }
            // Position and rotation are applied even when no size is stored; scale holds the
            // rotation in degrees.
            setX(info.posX);
            setY(info.posY);
            setRotation(info.scale);
        }
        // Refits last, once text, font and size are all in place.
        fitText();
    }

    /**
     * The sticker as the text table stores it.
     */
    public StickerTextInfo getTextInfo() {
        // Mirrors the setTextInfo mapping; shadowX and maxWidth carry the box width and height in
        // pixels, and scale carries the rotation.
        StickerTextInfo info = new StickerTextInfo();
        info.text = textView.getText().toString();
        info.fontPath = fontName;
        info.color = textColor;
        info.opacity = textAlpha;
        info.paddingX = textShadowColor;
        info.paddingY = textShadowProg;
        info.fontId = bgDrawable;
        info.type = bgColor;
        info.alpha = bgAlpha;
        info.posX = getX();
        info.posY = getY();
        info.shadowX = getLayoutParams().width;
        info.maxWidth = getLayoutParams().height;
        info.scale = getRotation();
        info.outlineFontPath = type;
        info.maxHeight = order;
        return info;
    }

    /**
     * Scales the place and size of the sticker (used to fit a stored design to another screen).
     */
    public void applyScale(float scaleX, float scaleY) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Size and position are scaled by the same factors, with the size truncated: at 0.5, a 401
        // px width becomes 200 and an x of 100 becomes 50.
        params.width = (int) (params.width * scaleX);
        params.height = (int) (params.height * scaleY);
        setLayoutParams(params);
        setX(getX() * scaleX);
        setY(getY() * scaleY);
        fitText();
    }

    /**
     * Rotates whichever view is passed in, not necessarily this sticker.
     */
    public void setAutoReTxtRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    /**
     * Loads the font file fontName from the app's assets; a font that cannot be loaded leaves the
     * text in the default font.
     */
    public void setTextFont(String fontName) {
        this.fontName = fontName;
        // A null or empty name keeps the current typeface and skips the refit, though the name is
        // still stored.
        if (fontName == null || fontName.isEmpty()) {
            return;
        }
        try {
            // createFromAsset throws a RuntimeException when the asset cannot be read; that case
            // falls back to the default font.
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));
        } catch (RuntimeException e) {
            textView.setTypeface(Typeface.DEFAULT);
        }
        // Another font is wider or narrower: the text fits its box again.
        fitText();
    }

    public String getFontName() {
        return fontName;
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
        // Applies the stored opacity again, because setting the plain colour on the TextView
        // replaces it.
        setTextAlpha(textAlpha);
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Opacity of the text, 0 to 100.
     */
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        // Maps 0 to 100 onto 0 to 255 with integer division: 50 gives 127 and 100 gives 255.
        textView.setTextColor(Color.argb(alpha * 255 / 100, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextShadowColor(int color) {
        textShadowColor = color;
        applyShadow();
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    /**
     * Size of the shadow, 0 for none.
     */
    public void setTextShadowProg(int prog) {
        textShadowProg = prog;
        applyShadow();
    }

    public int getTextShadowProg() {
        return textShadowProg;
    }

    public final void applyShadow() {
        // One value feeds the radius and both offsets, so size 4 casts a 4 px blur shifted 4 px
        // right and down; size 0 gives radius 0, which removes the shadow.
        textView.setShadowLayer(textShadowProg, textShadowProg, textShadowProg, textShadowColor);
    }

    public void setBgColor(int color) {
        bgColor = color;
        applyBackground();
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * Opacity of the background, 0 to 255.
     */
    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
        applyBackground();
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public final void applyBackground() {
        // A new drawable is built each time, so colour and opacity are set together.
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        // Colour 0 forces full transparency whatever bgAlpha is.
        background.setAlpha(bgColor == 0 ? 0 : bgAlpha);
        textView.setBackground(background);
    }

    /**
     * Shows or hides the border and the handles (a selected sticker shows them).
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        // The frame and all three handles always share one visibility.
        int visibility = visible ? View.VISIBLE : View.GONE;
        borderView.setVisibility(visibility);
        deleteView.setVisibility(visibility);
        rotateView.setVisibility(visibility);
        scaleView.setVisibility(visibility);
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** Shows or hides the frame alone, without the handles (marks the texts of the layer being edited). */
    public void setHighLighterVisibility(boolean visible) {
        // Changes only the frame, so the handles keep whatever visibility they had.
        borderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether the text takes touches (move, edit); setTouchEnabled sets it and returns it. */
    public boolean touchEnabled = true;

    public boolean setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
        // Returns the value passed in.
        return enabled;
    }

    public void moveUp() {
        // Nudges by one pixel; the box size and rotation are unchanged.
        setY(getY() - 1);
    }

    public void moveDown() {
        setY(getY() + 1);
    }

    public void moveLeft() {
        setX(getX() - 1);
    }

    public void moveRight() {
        setX(getX() + 1);
    }
}
