package com.valteno.universalmarketingmockup.print.collagelib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import unnamed.ActionCallback;
import unnamed.CollageShape;
import unnamed.DialogHolder;
import unnamed.PathGroup;
import unnamed.PatternLayout;
import unnamed.PolygonCollection;
import unnamed.PolygonGridBuilder;
import unnamed.PolygonLayoutBuilder;
import unnamed.PolygonMosaic;
import unnamed.TangramPattern;
import unnamed.TileShapeSet;

/**
 * Base of the collage screens: the photos picked for the collage, the frame (collage template)
 * they are laid out in, and the view that draws them and lets the user select, move, turn and
 * swap them.
 */
public class CollageBaseActivity extends AppCompatActivity {
    public static final int REQUEST_PICK_IMAGES = 244;
    /** The icon of each frame of the frames panel. */
    public static final int FRAME_ICON = R.drawable.collage_frame;

    /** The dialog the collage screen shows at a time. */
    public static DialogHolder dialogHolder = new DialogHolder();
    /** The collage screen that is open now. */
    public static CollageBaseActivity currentActivity;

    public CollageView collageView;
    public CollageInfoModel collageInfo = new CollageInfoModel();
    public PosterInfo posterInfo;
    public CollageTask activeTask;

    public RelativeLayout collageMainLayout;
    public ViewGroup contextMenu;
    public MyViewFlipper viewFlipper;
    public RelativeLayout optionButtonHolder;
    public LinearLayout footerButtonHolder;
    public HorizontalScrollView footerScroll;
    public RecyclerView patternRecycler;
    public RecyclerView gridRecycler;
    public RecyclerView colorRecycler;
    public LinearLayout colorContainer;
    public SeekBar sizeSeekBar;
    public View swapView;
    public ImageButton clearButton;

    public int viewWidth;
    public int viewHeight;

    /** The settings of the last text put on the poster, and how many texts it has. */
    public String size;
    public int colorCode;
    public int paddingX;
    public int paddingY;
    public int alpha;
    public String fontId;
    public float scale;
    public int rotate;
    public int width;
    public int textCount;
    public boolean isCapturing;

    /** The picked photos and their ids, orientations, turns and flips, keyed by their place. */
    public SparseArray<Bitmap> selectedImages = new SparseArray<>();
    public SparseArray<Long> selectedImageIds = new SparseArray<>();
    public SparseArray<Integer> selectedOrientations = new SparseArray<>();
    public SparseArray<Integer> selectedRotations = new SparseArray<>();
    public SparseArray<Boolean> selectedFlips = new SparseArray<>();
    public long[] photoIds;
    public Bundle photoBundle;

    public int frameWidth;
    public int frameHeight;
    public int initCenterMarginRight;
    public int initCenterMarginBottom;
    public int prevCenterWidth;
    public int prevCenterHeight;

    /** Corner roundness, gap between photos and size of the collage, from the seek bars. */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (collageView == null) {
                return;
            }
            int id = seekBar.getId();
            // The bar values are kept in collageInfo too, so that they are saved with the poster.
            if (seekBar == sizeSeekBar) {
                collageView.sizeProgress = progress;
                collageInfo.setState(progress);
            } else if (id == R.id.seekbar_round) {
                collageView.roundProgress = progress;
                collageInfo.setCaptureRatio(progress);
            } else {
                collageView.paddingProgress = progress;
                collageInfo.setAngle(progress);
            }
            collageView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Starts picking photos for the collage. The picked photos go into the given lists; the
     * callback hears onSuccess once they are laid out.
     */
    public CollageTask createTask(Activity activity, SparseArray<Long> imageIds, SparseArray<Integer> orientations,
                                  SparseArray<Integer> rotations, SparseArray<Boolean> flips, int width, int height,
                                  int index, ActionCallback callback) {
        CollageTask task = new CollageTask(activity, callback);
        // The gallery picker's pick of several photos (order id "-1"), as the calendar's.
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("orientation", 3);
        intent.putExtra("order_id", "-1");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGES);
        return task;
    }

    /**
     * Puts the collage view into the main layout (the screens call this before they look the layout
     * up themselves).
     */
    public void initCollage() {
        if (collageMainLayout == null) {
            collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
        }
        collageView = new CollageView(this);
        collageMainLayout.addView(collageView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (gridRecycler != null) {
            gridRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            gridRecycler.setAdapter(new CollageIconAdapter(frameIcons(), new CollageIndexListener(this),
                    Color.TRANSPARENT, Color.LTGRAY, false, true));
        }
    }

    /**
     * One icon for each frame the collage has now.
     */
    public int[] frameIcons() {
        int[] icons = new int[collageView.collageTemplates.size()];
        Arrays.fill(icons, FRAME_ICON);
        return icons;
    }

    /**
     * Takes the frames for the number of photos picked now, and lists them in the frames panel.
     */
    public void updateFrames() {
        collageView.collageTemplates = CollageTemplate.forCount(selectedImages.size());
        if (gridRecycler != null && gridRecycler.getAdapter() instanceof CollageIconAdapter) {
            ((CollageIconAdapter) gridRecycler.getAdapter()).collageIcons = frameIcons();
            gridRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows option panel number index (0 frames, 1 background) of the flipper.
     */
    public void showPanel(int index) {
        viewFlipper.setVisibility(View.VISIBLE);
        viewFlipper.setDisplayedChild(index);
    }

    public void hideCollageOption(View view) {
        viewFlipper.setVisibility(View.GONE);
        if (contextMenu != null) {
            contextMenu.setVisibility(View.GONE);
        }
    }

    /**
     * The swap button of the photo menu: the next cell tapped swaps its photo with the selected
     * one.
     */
    public void onSwapClick(View view) {
        if (collageView != null && collageView.selectedItemPosition >= 0) {
            collageView.swapMode = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick given up ends the running task as failed (handleImageResult ends it on a pick).
        if (requestCode == REQUEST_PICK_IMAGES && resultCode != RESULT_OK && activeTask != null) {
            activeTask.finish(false);
        }
    }

    /**
     * Adds the photos the picker returned and lays the collage out again.
     */
    public void handleImageResult(int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        ArrayList<PhotosModel> photos = data.getParcelableArrayListExtra("image_model");
        for (PhotosModel photo : photos) {
            uris.add(Uri.parse(photo.title));
        }
        for (Uri uri : uris) {
            addImage(loadBitmap(uri), mediaId(uri));
        }
        updateCollageLayout(frameWidth, frameHeight, initCenterMarginRight, initCenterMarginBottom,
                prevCenterWidth, prevCenterHeight);
        if (activeTask != null) {
            activeTask.finish(true);
        }
    }

    /**
     * Puts the photo at the given path in place of the selected one (or adds it when none is
     * selected).
     */
    public void loadImagePath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        if (collageView != null && collageView.selectedItemPosition >= 0
                && collageView.selectedItemPosition < selectedImages.size()) {
            int key = selectedImages.keyAt(collageView.selectedItemPosition);
            selectedImages.put(key, bitmap);
            collageView.invalidate();
        } else {
            addImage(bitmap, path.hashCode());
            updateCollageLayout(frameWidth, frameHeight, initCenterMarginRight, initCenterMarginBottom,
                    prevCenterWidth, prevCenterHeight);
        }
    }

    /**
     * Takes a cropped photo (extra "path") in place of the selected one.
     */
    public void applyCropResult(Intent data) {
        if (data.getExtras() != null && data.getExtras().getString("path") != null) {
            loadImagePath(data.getExtras().getString("path"));
        }
    }

    public final void addImage(Bitmap bitmap, long id) {
        if (bitmap == null) {
            return;
        }
        int key = selectedImages.size() == 0 ? 0 : selectedImages.keyAt(selectedImages.size() - 1) + 1;
        selectedImages.put(key, bitmap);
        selectedImageIds.put(key, id);
        selectedOrientations.put(key, 0);
        selectedRotations.put(key, 0);
        selectedFlips.put(key, false);
    }

    /**
     * The media store id of a picked photo, or the hash of its uri when it has none.
     */
    public static long mediaId(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return uri.hashCode();
        }
    }

    public final Bitmap loadBitmap(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the frames for the number of photos, keeps the ids and orientations in collageInfo and
     * redraws.
     */
    public void updateCollageLayout(int frameWidth, int frameHeight, int marginRight, int marginBottom,
                                    int centerWidth, int centerHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.prevCenterWidth = centerWidth;
        this.prevCenterHeight = centerHeight;
        long[] ids = new long[selectedImageIds.size()];
        int[] orientations = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selectedImageIds.valueAt(i);
            orientations[i] = selectedOrientations.valueAt(i);
        }
        photoIds = ids;
        collageInfo.imageIds = ids;
        collageInfo.orientations = orientations;
        if (collageView != null) {
            updateFrames();
            if (collageView.currentCollageIndex >= collageView.collageTemplates.size()) {
                collageView.currentCollageIndex = 0;
            }
            collageView.selectedItemPosition = -1;
            collageView.invalidate();
        }
    }

    /**
     * Puts the collage of the saved poster at index (in AppController's posterInfos) on screen:
     * its photos (from the media store by id), frame, background colour, bar values and the places
     * of the moved photos.
     */
    public void loadPoster(int index, Activity activity, View view, ActionCallback callback) {
        PosterInfo info = AppController.getInstance().posterInfos.get(index);
        if (info == null || info.collage == null) {
            callback.onFailure();
            return;
        }
        resetCanvas(true);
        collageInfo = info.collage;
        if (collageInfo.imageIds != null) {
            for (long id : collageInfo.imageIds) {
                addImage(loadBitmap(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)), id);
            }
        }
        updateCollageLayout(frameWidth, frameHeight, initCenterMarginRight, initCenterMarginBottom,
                prevCenterWidth, prevCenterHeight);
        if (collageView != null) {
            collageView.setCurrentCollageIndex(collageInfo.collageMode);
            collageView.roundProgress = collageInfo.captureRatio;
            collageView.paddingProgress = collageInfo.angle;
            if (collageInfo.state > 0) {
                collageView.sizeProgress = collageInfo.state;
            }
            if (collageInfo.index != 0) {
                collageView.setPatternPaintColor(collageInfo.index);
            }
            // The saved places of the moved photos ("[a, b, ...]", the nine matrix values), for the
            // cells that got their photo back.
            for (int i = 0; i < collageInfo.materialSparseArray.size()
                    && collageInfo.materialSparseArray.keyAt(i) < collageView.currentShapes().length; i++) {
                String[] parts = String.valueOf(collageInfo.materialSparseArray.valueAt(i)).replaceAll("[\\[\\] ]", "").split(",");
                float[] values = new float[9];
                for (int j = 0; j < values.length; j++) {
                    values[j] = Float.parseFloat(parts[j]);
                }
                collageView.currentShapes()[collageInfo.materialSparseArray.keyAt(i)].imageMatrix.setValues(values);
            }
        }
        callback.onSuccess();
    }

    /**
     * Clears the collage; with all set, also the picked photos.
     */
    public void resetCanvas(boolean all) {
        if (all) {
            selectedImages.clear();
            selectedImageIds.clear();
            selectedOrientations.clear();
            selectedRotations.clear();
            selectedFlips.clear();
            photoIds = new long[0];
            collageInfo = new CollageInfoModel();
        }
        if (collageView != null) {
            updateFrames();
            collageView.currentCollageIndex = 0;
            collageView.deselectAll();
        }
    }

    /**
     * Takes the selection off before the collage is drawn into the saved image.
     */
    public void prepareCapture() {
        if (collageView != null) {
            collageView.deselectAll();
        }
    }

    /**
     * The colours of the standard list, as decimal colour strings.
     */
    public List<String> getStandardColors() {
        int[] colors = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
                Color.CYAN, Color.MAGENTA, Color.GRAY, Color.LTGRAY, Color.DKGRAY};
        List<String> list = new ArrayList<>();
        for (int c : colors) {
            list.add(String.valueOf(c));
        }
        return list;
    }

    /**
     * A running photo pick. It ends with the photos laid out (success) or given up (failure).
     */
    public static class CollageTask {
        public final Activity activity;
        public final ActionCallback callback;
        public boolean animated = true;
        public boolean cancelable = true;
        public boolean finished;

        public CollageTask(Activity activity, ActionCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public boolean isFinished() {
            return finished;
        }

        public void finish(boolean success) {
            finished = true;
            if (callback != null) {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * A collage frame: the cells the photos are laid out in.
     */
    public static class CollageTemplate {
        public final CollageShape[] shapes;

        public CollageTemplate(CollageShape[] shapes) {
            this.shapes = shapes;
        }

        /**
         * The frames for count photos: the polygon layouts with the fewest cells that hold them all
         * (2 to 6 photos each have their own; from 7 photos the ten-cell ones, past ten the photos
         * after the tenth are not shown). One photo fills the whole frame.
         */
        public static List<CollageTemplate> forCount(int count) {
            List<CollageTemplate> list = new ArrayList<>();
            if (count <= 1) {
                list.add(new CollageTemplate(count <= 0 ? new CollageShape[0] : new CollageShape[]{new CollageShape(
                        new PointF[]{new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)})}));
                return list;
            }
            // Built for a 1 by 1 frame, so that the corners are fractions of the frame's size.
            for (PathGroup layout : layoutsFor(count, 1, 1).polygons) {
                CollageShape[] shapes = new CollageShape[layout.paths.size()];
                for (int i = 0; i < shapes.length; i++) {
                    shapes[i] = new CollageShape(layout.paths.get(i));
                }
                list.add(new CollageTemplate(shapes));
            }
            return list;
        }

        public static PolygonCollection layoutsFor(int count, int width, int height) {
            switch (count) {
                case 2:
                    return new PolygonLayoutBuilder(width, height);
                case 3:
                    return new PolygonGridBuilder(width, height);
                case 4:
                    return new PolygonMosaic(width, height);
                case 5:
                    return new TileShapeSet(width, height);
                case 6:
                    return new TangramPattern(width, height);
                default:
                    return new PatternLayout(width, height);
            }
        }
    }

    /**
     * Draws the picked photos in the cells of the current frame. A tap selects a cell, a drag
     * moves its photo inside the cell, two fingers turn it; with swap mode on, tapping another
     * cell swaps the two photos.
     */
    public static class CollageView extends View {
        public final CollageBaseActivity activity;
        public List<CollageTemplate> collageTemplates = CollageTemplate.forCount(0);
        public int currentCollageIndex;
        public int selectedItemPosition = -1;
        public CollageShape selectedShape;
        public float lastRotation;
        public boolean rotationSnapped;
        public boolean swapMode;
        public int patternPaintColor = Color.WHITE;
        public float roundProgress;
        public float paddingProgress;
        public int sizeProgress = 100;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RotationTouchHandler rotationHandler;
        public float lastX;
        public float lastY;

        public CollageView(CollageBaseActivity activity) {
            super(activity);
            this.activity = activity;
            selectPaint.setStyle(Paint.Style.STROKE);
            selectPaint.setStrokeWidth(4);
            selectPaint.setColor(Color.BLUE);
            gapPaint.setStyle(Paint.Style.STROKE);
            rotationHandler = new RotationTouchHandler(new RotationHandler(this));
        }

        public void setCurrentCollageIndex(int index) {
            if (index >= 0 && index < collageTemplates.size()) {
                currentCollageIndex = index;
                selectedItemPosition = -1;
                invalidate();
            }
        }

        public void setPatternPaintColor(int color) {
            patternPaintColor = color;
            activity.collageInfo.setIndex(color);
            invalidate();
        }

        public void deselectAll() {
            selectedItemPosition = -1;
            selectedShape = null;
            swapMode = false;
            invalidate();
        }

        /**
         * Brings an angle into (-180, 180].
         */
        public float normalizeAngle(float angle) {
            float a = angle % 360.0f;
            if (a <= -180.0f) {
                a += 360.0f;
            } else if (a > 180.0f) {
                a -= 360.0f;
            }
            return a;
        }

        public CollageShape[] currentShapes() {
            return collageTemplates.get(currentCollageIndex).shapes;
        }

        /**
         * The place of the cell under (x, y), or -1; where cells overlap, the one drawn last.
         */
        public int shapeAt(float x, float y) {
            CollageShape[] shapes = currentShapes();
            for (int i = shapes.length - 1; i >= 0; i--) {
                if (shapes[i].contains((x - frameLeft()) / frameWidth(), (y - frameTop()) / frameHeight())) {
                    return i;
                }
            }
            return -1;
        }

        public float frameWidth() {
            return getWidth() * sizeProgress / 100.0f;
        }

        public float frameHeight() {
            return getHeight() * sizeProgress / 100.0f;
        }

        public float frameLeft() {
            return (getWidth() - frameWidth()) / 2.0f;
        }

        public float frameTop() {
            return (getHeight() - frameHeight()) / 2.0f;
        }

        /**
         * The outline of the cell on the view.
         */
        public Path cellPath(CollageShape shape) {
            Path path = new Path();
            for (int i = 0; i < shape.corners.length; i++) {
                float x = frameLeft() + shape.corners[i].x * frameWidth();
                float y = frameTop() + shape.corners[i].y * frameHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            return path;
        }

        public RectF cellRect(CollageShape shape) {
            float w = frameWidth();
            float h = frameHeight();
            float left = frameLeft();
            float top = frameTop();
            float pad = paddingProgress / 2.0f;
            return new RectF(left + shape.bounds.left * w + pad, top + shape.bounds.top * h + pad,
                    left + shape.bounds.right * w - pad, top + shape.bounds.bottom * h - pad);
        }

        /**
         * Swaps the photos (and their ids, orientations, turns, flips) of two cells.
         */
        public void swapImages(int first, int second) {
            if (first >= activity.selectedImages.size() || second >= activity.selectedImages.size()) {
                return;
            }
            swap(activity.selectedImages, first, second);
            swap(activity.selectedImageIds, first, second);
            swap(activity.selectedOrientations, first, second);
            swap(activity.selectedRotations, first, second);
            swap(activity.selectedFlips, first, second);
            invalidate();
        }

        public static <T> void swap(SparseArray<T> array, int first, int second) {
            T a = array.valueAt(first);
            array.setValueAt(first, array.valueAt(second));
            array.setValueAt(second, a);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // A collage of no photos draws nothing, so the design under it shows.
            if (activity.selectedImages.size() == 0) return;
            canvas.drawColor(patternPaintColor);
            CollageShape[] shapes = currentShapes();
            for (int i = 0; i < shapes.length && i < activity.selectedImages.size(); i++) {
                Bitmap bitmap = activity.selectedImages.valueAt(i);
                RectF cell = cellRect(shapes[i]);
                canvas.save();
                canvas.rotate(shapes[i].rotation, cell.centerX(), cell.centerY());
                canvas.clipPath(cellPath(shapes[i]));
                if (bitmap != null) {
                    // The photo fills its cell (centre crop), then its own move is added.
                    float scale = Math.max(cell.width() / bitmap.getWidth(), cell.height() / bitmap.getHeight());
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);
                    m.postTranslate(cell.centerX() - bitmap.getWidth() * scale / 2.0f,
                            cell.centerY() - bitmap.getHeight() * scale / 2.0f);
                    m.postConcat(shapes[i].imageMatrix);
                    canvas.drawBitmap(bitmap, m, paint);
                }
                canvas.restore();
            }
            // The gap between the photos: the cells' edges in the background colour.
            gapPaint.setColor(patternPaintColor);
            gapPaint.setStrokeWidth(paddingProgress);
            for (int i = 0; i < shapes.length && paddingProgress > 0; i++) {
                canvas.drawPath(cellPath(shapes[i]), gapPaint);
            }
            if (selectedItemPosition >= 0 && selectedItemPosition < shapes.length) {
                canvas.drawPath(cellPath(shapes[selectedItemPosition]), selectPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            rotationHandler.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    int position = shapeAt(event.getX(), event.getY());
                    if (swapMode && selectedItemPosition >= 0 && position >= 0 && position != selectedItemPosition) {
                        swapImages(selectedItemPosition, position);
                        swapMode = false;
                    }
                    selectedItemPosition = position;
                    selectedShape = position >= 0 ? currentShapes()[position] : null;
                    lastRotation = 0;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (activity.contextMenu != null) {
                        activity.contextMenu.setVisibility(position >= 0 ? View.VISIBLE : View.GONE);
                    }
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1 && selectedShape != null) {
                        selectedShape.translate(event.getX() - lastX, event.getY() - lastY);
                        // The photo's place in its cell is kept in collageInfo, which the save writes.
                        float[] values = new float[9];
                        selectedShape.imageMatrix.getValues(values);
                        activity.collageInfo.materialSparseArray.put(selectedItemPosition, Arrays.toString(values));
                        lastX = event.getX();
                        lastY = event.getY();
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Hands the turn of two fingers to this view.
         */
        public static class RotationHandler implements RotationTouchHandler.RotationListener {
            public final CollageView collageView;

            public RotationHandler(CollageView collageView) {
                this.collageView = collageView;
            }
        }
    }
}
