/*
 * Feeds a drag-reorderable list in which each row stands for one editable layer view, either a
 * StickerView or an AutofitTextRel, stored with a Long id in an IdViewPair. Binding a row builds a
 * small preview, copies text styling for text layers, and sets the lock and hide icons from the
 * layer's current flags. The row buttons act directly on the layer view: they toggle lock or
 * visibility, or reset its placement. After a lock toggle the adapter reports to the DragListener.
 * Both onBindViewHolder overloads route to bindItem, which also lets the base class wire up
 * dragging.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutoResizeTextView;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class StickerListAdapter extends DragItemAdapter {
    /**
     * The row layout resource, inflated once for each new view holder.
     */
    public final int layoutRes;
    /**
     * Id of the view inside each row that acts as the drag grab handle; it is passed to every
     * holder's base constructor.
     */
    public final int dragHandleId;
    public final Activity activity;
    /**
     * Passed to the base holder as its drag-on-long-press flag.
     */
    public final boolean dragEnabled;
    /**
     * Receives updateSelection after each lock toggle; hide and reset clicks do not notify it.
     */
    public final DragListener lockListener;

    /**
     * The list is handed to the base adapter and then notifyDataSetChanged is called, so rows
     * appear as soon as the adapter is attached.
     */
    public StickerListAdapter(Activity activity, ArrayList<IdViewPair<Long, View>> h, int layoutRes, int grabHandleId, boolean dragOnLongPress, DragListener listener) {
        this.layoutRes = layoutRes;
        dragHandleId = grabHandleId;
        this.activity = activity;
        dragEnabled = dragOnLongPress;
        lockListener = listener;
        setItemList(h);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StickerViewHolder instances.
        StickerViewHolder stickerHolder = (StickerViewHolder) holder;
        bindItem(stickerHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false is required, because RecyclerView attaches the row
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The drag list tracks rows by this value, so each pair's Long id should be distinct
        // across the list.
        return ((IdViewPair<Long, View>) mItemList.get(position)).first;
    }

    /**
     * Caches the row's child views once so that rebinding a recycled row does not search the view
     * tree again.
     */
    public class StickerViewHolder extends DragItemAdapter.ViewHolder {
        public final ImageView previewImage;
        public final ImageView lockButton;
        public final ImageView resetButton;
        public final ImageView hideButton;
        public final AutoResizeTextView autoFitText;

        public StickerViewHolder(View itemView) {
            // Drag handling in the base holder uses the adapter's grab-handle id and long-press
            // flag.
            super(itemView, StickerListAdapter.this.dragHandleId, StickerListAdapter.this.dragEnabled);
            TextView text = (TextView) itemView.findViewById(butterknife.R.id.text);
            previewImage = (ImageView) itemView.findViewById(R.id.image1);
            lockButton = (ImageView) itemView.findViewById(R.id.img_lock);
            resetButton = (ImageView) itemView.findViewById(R.id.img_reset);
            hideButton = (ImageView) itemView.findViewById(R.id.img_hide);
            autoFitText = (AutoResizeTextView) itemView.findViewById(R.id.auto_fit_edit_text);

        }

        @Override
        public void onItemClicked(View view) {

        }
    }

    /**
     * This overload exists so that calls typed with the drag library's holder reach the same
     * binding code.
     */
    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        bindItem((StickerViewHolder) holder, position);
    }

    public void bindItem(StickerViewHolder holder, final int i) {
        // The base class binding must run so that drag state for this position stays in step with
        // the item.
        super.onBindViewHolder(holder, i);
        // The layer view itself is the model here; every later change is made directly on this
        // view.
        final View target = ((IdViewPair<Long, View>) mItemList.get(i)).second;
        // Any exception while building the preview is printed and skipped, so the lock and hide
        // icons below are still bound. A recycled row may then keep its previous preview.
        try {
            // Sticker case
            if (target instanceof StickerView) {
                Bitmap overlay = ((StickerView) target).getBitmap();
                // The bitmap is forced to 150 by 150 without keeping its aspect ratio, so a 300 by
                // 150 sticker is squeezed horizontally.
                Bitmap scaled = Bitmap.createScaledBitmap(overlay, 150, 150, true);
                holder.previewImage.setImageBitmap(scaled);
                // Copying rotationY makes a horizontally flipped sticker show flipped in its row
                // as well.
                holder.previewImage.setRotationY(((StickerView) target).getRotationY());
                holder.previewImage.setTag(mItemList.get(i));
                holder.previewImage.setAlpha(1.0f);
                // Setting a blank string clears text left over when this row was previously bound
                // to a text layer.
                holder.autoFitText.setText(" ");
            }
            // Text layer case
            if (target instanceof AutofitTextRel) {
                // The row copies the text, font and colour of the text layer's own text view.
                holder.autoFitText.setText(((AutofitTextRel) target).textView.getText());
                holder.autoFitText.setTypeface(((AutofitTextRel) target).textView.getTypeface());
                holder.autoFitText.setTextColor(((AutofitTextRel) target).textView.getTextColors());
                // The text size starts at 400 with a floor of 10, both applied through the
                // AutoResizeTextView setters.
                holder.autoFitText.setTextSize(400);
                holder.autoFitText.setGravity(Gravity.CENTER);
                holder.autoFitText.setMinTextSize(10);

                // A non-zero type is used as a colour value and painted as a solid 150 by 150
                // swatch.
                if (((AutofitTextRel) target).getTextInfo().type != 0) {

                    Bitmap test = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(test);
                    canvas1.drawColor(((AutofitTextRel) target).getTextInfo().type);
                    holder.previewImage.setImageBitmap(test);
                    // Alpha is stored as 0 to 255 and the view wants 0 to 1; for example, alpha
                    // 128 gives about 0.5.
                    holder.previewImage.setAlpha(((float) ((AutofitTextRel) target).getTextInfo().alpha) / 255.0f);
                } else if (((AutofitTextRel) target).getTextInfo().fontId.equals("0")) {
                    holder.previewImage.setAlpha(1.0f);
                    holder.previewImage.setImageResource(R.drawable.transparent);
                } else {
                    // Otherwise fontId is used as a drawable resource name, looked up by name
                    // within the app's package. That id is then given to
                    // BitmapUtils.createTiledBitmap at 150 by 150.
                    holder.previewImage.setImageBitmap(BitmapUtils.createTiledBitmap(activity, activity.getResources().getIdentifier(((AutofitTextRel) target).getTextInfo().fontId, "drawable", activity.getPackageName()), 150, 150));
                    holder.previewImage.setAlpha(((float) ((AutofitTextRel) target).getTextInfo().alpha) / 255.0f);
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        // for StickerCase
        if (target instanceof StickerView) {
            // For stickers, locked shows the lock icon in white and unlocked shows the unlock icon
            // in grey.
            if (((StickerView) target).locked)
            {
                holder.lockButton.setImageResource(R.drawable.ic_lock);
                holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                holder.lockButton.setImageResource(R.drawable.ic_unlock);
                holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
            }
        }
        // for TextLayer
        if (target instanceof AutofitTextRel) {
            // For text layers the mapping is the other way round: locked shows the unlock icon in
            // grey. The click handler below keeps this same mapping.
            if (((AutofitTextRel) target).locked) {
                holder.lockButton.setImageResource(R.drawable.ic_unlock);
                holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
            } else {
                holder.lockButton.setImageResource(R.drawable.ic_lock);
                holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
            }
        }
        // For both layer types, a hidden layer shows the hide icon in white and a visible one
        // shows the unhide icon in grey.
        if (target instanceof StickerView) {
            if (((StickerView) target).hidden) {
                holder.hideButton.setImageResource(R.drawable.ic_hide);
                holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                holder.hideButton.setImageResource(R.drawable.ic_unhide);
                holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
            }
        }
        // for textLayer
        if (target instanceof AutofitTextRel) {
            if (((AutofitTextRel) target).hidden) {
                holder.hideButton.setImageResource(R.drawable.ic_hide);
                holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                holder.hideButton.setImageResource(R.drawable.ic_unhide);
                holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
            }
        }

        // Listeners are set again on every bind, which replaces the old ones, so a recycled row
        // never acts on the layer it showed before.
        holder.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target instanceof StickerView) {
                    if (!((StickerView) target).locked) {
                        ((StickerView) target).setLocked(true);
                        ((StickerView) target).setInEdit(false);
                        ((StickerView) target).setInHighLight(false);
                        holder.lockButton.setImageResource(R.drawable.ic_lock);
                        holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
                        // The boolean passed to the listener matches the icon now shown (true with
                        // the white lock icon), not the layer type's locked flag.
                        lockListener.updateSelection(true, target);
                    } else {
                        ((StickerView) target).setLocked(false);
                        ((StickerView) target).setInEdit(true);
                        ((StickerView) target).setInHighLight(true);
                        holder.lockButton.setImageResource(R.drawable.ic_unlock);
                        holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
                        lockListener.updateSelection(false, target);
                    }
                }
                if (target instanceof AutofitTextRel) {
                    // A text layer's locked field takes whatever applyLock returns, rather than
                    // the requested value directly.
                    if (((AutofitTextRel) target).locked) {
                        ((AutofitTextRel) target).locked = ((AutofitTextRel) target).applyLock(false);
                        holder.lockButton.setImageResource(R.drawable.ic_lock);
                        holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
                        lockListener.updateSelection(true, target);
                    } else {
                        ((AutofitTextRel) target).locked = ((AutofitTextRel) target).applyLock(true);
                        holder.lockButton.setImageResource(R.drawable.ic_unlock);
                        holder.lockButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
                        lockListener.updateSelection(false, target);
                    }
                }
            }
        });

        holder.hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target instanceof StickerView) {

                    if (((StickerView) target).hidden) {
                        ((StickerView) target).setHide(false);
                        // Both the layer's own hide flag and the view's visibility are changed.
                        // GONE also removes the view from layout, and requestLayout makes the
                        // parent measure again.
                        target.setVisibility(View.VISIBLE);
                        holder.hideButton.setImageResource(R.drawable.ic_unhide);
                        holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
                        target.requestLayout();
                    } else {
                        ((StickerView) target).setHide(true);
                        target.setVisibility(View.GONE);
                        holder.hideButton.setImageResource(R.drawable.ic_hide);
                        holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
                        target.requestLayout();
                    }
                }
                if (target instanceof AutofitTextRel) {
                    if (((AutofitTextRel) target).hidden) {
                        ((AutofitTextRel) target).setHide(false);
                        target.setVisibility(View.VISIBLE);
                        holder.hideButton.setImageResource(R.drawable.ic_unhide);
                        holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.gray_buttons), PorterDuff.Mode.SRC_IN);
                        target.requestLayout();
                    } else {
                        ((AutofitTextRel) target).setHide(true);
                        target.setVisibility(View.GONE);
                        holder.hideButton.setImageResource(R.drawable.ic_hide);
                        holder.hideButton.setColorFilter(ContextColors.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
                        target.requestLayout();
                    }
                }
            }
        });

        holder.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stickers reset through their own method, and the return skips the text-layer
                // branch.
                if (target instanceof StickerView) {
                    ((StickerView) target).resetTransform();
                    return;
                }
                if (target instanceof AutofitTextRel) {
                    ViewParent parent = target.getParent();
                    // A layer not attached to a parent has no size to centre against, so nothing
                    // is reset.
                    if (parent == null) return;

                    StickerTextInfo info = ((AutofitTextRel) target).getTextInfo();

                    // The parent is cast to RelativeLayout, and its width is halved with integer
                    // division before the 100 dp offset is taken off. For a 1081-pixel-wide
                    // parent, posX is 540 minus the pixel size of 100 dp.
                    info.posX = (float) (((RelativeLayout) target.getParent()).getWidth() / 2) - BitmapUtils.dpToPx(activity, 100);
                    info.posY = (((RelativeLayout) target.getParent()).getHeight() / 2) - BitmapUtils.dpToPx(activity, 100);

                    // shadowX and maxWidth both get the pixel size of 200 dp, and a scale of 0 is
                    // stored. These fields are changed on the object that getTextInfo returned
                    // before it is passed back through setTextInfo.
                    info.shadowX = BitmapUtils.dpToPx(activity, 200);
                    info.maxWidth = BitmapUtils.dpToPx(activity, 200);
                    info.scale = 0.0f;

                    ((AutofitTextRel) target).setTextInfo(info, false);

                    // Both calls are needed: requestLayout remeasures the layer for its new size
                    // and position, and invalidate redraws it.
                    target.requestLayout();
                    target.invalidate();
                }

            }
        });
    }
}
