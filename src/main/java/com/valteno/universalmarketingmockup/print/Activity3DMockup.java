/*
 * Builds the 3D mockup screen. onCreate binds the views, sets up a Rajawali surface drawn by
 * MockupRenderer, downloads the product's OBJ model from the design button's link, and wires the
 * save, gallery, touch and rotation controls. Work on the scene is passed through
 * rajwali_surface.queueEvent so it runs on the render thread, while view changes stay on the main
 * thread. model3d and currentImagePath are the state both sides share: whichever of model load and
 * picture pick happens second lays the picture on the model. startScreenRecording and
 * onSnapshotSaved are static helpers that take the screen as an argument.
 */
package com.valteno.universalmarketingmockup.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.valteno.universalmarketingmockup.views.HorizontalListView;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.util.OnObjectPickedListener;
import org.rajawali3d.view.SurfaceView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ButtonOption;
import unnamed.ColorSelectListener;
import unnamed.MockupOptionsDialog;
import unnamed.MockupTabListener;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.Product;

/**
 * The 3D product mockup: a Rajawali scene holding the product's model, the design laid on it as a
 * texture, the model turned by drags or by the rotation seek bars, parts recoloured from the colour
 * list, a snapshot saved as an image and the turning model recorded as a video.
 */
public class Activity3DMockup extends AppCompatActivity {
    public static final int DEFAULT_SCENE_ID = 0;

    public TextView txt_saved_desc;
    public LinearLayout saved_file_layout;
    public RecyclerView recyclerView_pattern;
    public ValueView valueView_1;
    public ImageView hide_pattern_container1;
    public ImageView button_collage_pattern_download;
    public FrameLayout sticker_inner_opt;
    public ImageButton hide_sticker_option;
    public HorizontalScrollView stickerActionbtnHolder;
    public SurfaceView rajwali_surface;
    public SeekBar seekBar_rot_speed;
    public SeekBar seekBar_rot_updown;
    public RelativeLayout lay_scene_holder;
    public RelativeLayout main_img_holder;
    public RelativeLayout image_tranform_help;
    public RelativeLayout relative_loder_center;
    public RelativeLayout view_protector;
    public LinearLayout seekbar_holder;
    public LinearLayout pos_col_place_hoder;
    public ImageButton imgbtn_rubber_poster;
    public HorizontalListView horizonalview_posbg;
    public ImageView fab_directions;
    public LinearLayout lin_color_holder;
    public LinearLayout layout_bg_opt;
    public RelativeLayout bottom_sheet;
    public HorizontalScrollView poster_btn_holder_main;
    public LinearLayout poster_btn_holder;
    public ZoomView main_lay;
    public RelativeLayout rel_parent_lay;
    public CoordinatorLayout coordinatorlay;
    public RadioGroup txt_tab_holder;
    public CustomAppCompatButton lyactionsticker;
    public CustomAppCompatButton lyactiongalleryimg;
    public CustomAppCompatButton lyactiontext;
    public LinearLayout rotate_btn_holder;
    public LinearLayout zoom_btn_holder;
    public LinearLayout move_btn_holder;
    public CustomAppCompatButton btn_move_left;
    public CustomAppCompatButton btn_move_right;
    public CustomAppCompatButton btn_move_up;
    public CustomAppCompatButton btn_move_down;
    public CustomAppCompatButton btn_zoom_out;
    public CustomAppCompatButton btn_zoom_in;
    public SeekBar rotation_seekbar;
    public SeekBar opacity_seekbar;
    public SeekBar txt_rotation_seekbar;
    public LinearLayout lin_joy;
    public LinearLayout lyActionsTopBottom;
    public LinearLayout lyActionsOpacity;
    public FloatingActionButton fab_preview;
    public LinearLayout action_btn_holder;
    public ToggleButton toggle;
    public ImageButton imgbtn_create_new;
    public ImageButton btn_save_mockup;
    public ImageButton btn_mockup_collection;
    public ImageButton btn_mockup_share;
    public ImageButton txt_tranform;
    public LinearLayout trans_seekbar_holder;
    public TextView sticker_opt_name;
    public TextView txt_bottom_title;
    public TextView txt_bottom_subtitle;
    public RelativeLayout bottom_header;
    public EditText edittxt_color;
    public RelativeLayout lay_TextMain;
    public FrameLayout lay_textEdit;
    public GridView font_gridview;
    public ImageButton btn_more_font;
    public LinearLayout fontsShow;
    public LinearLayout colorShow;
    public LinearLayout sadowShow;
    public LinearLayout bgShow;
    public LinearLayout controlsShow;
    public ImageButton btn_up_down1;
    public ImageButton btnclosepicker;
    public SeekBar seekBar3;
    public SeekBar seekBar2;
    public SeekBar seekBar_shadow;
    public ImageButton btnUp;
    public ImageButton btnLeft;
    public ImageButton btnRight;
    public ImageButton btnDown;
    public LinearLayout add_poster_lin;
    public ImageButton apply_poster;
    public CustomAppCompatButton bg_color;
    public ImageButton btn_close;
    public ImageButton btn_reset;
    public Button btn_recent;
    public Button btn_standard;
    public Button btn_pattern;
    public Button btn_opacity;
    public Button btn_hex;
    public Button btn_palate;
    public LinearLayout model_opacity_holder;
    public LinearLayout edit_hex_holder;
    public RelativeLayout colorPicker_holder;
    public LinearLayout lay_col_pat_holder;
    public FrameLayout lay_col_holder;
    public LinearLayout lay_color_palate;
    public ImageView current_color;
    public TableLayout tableLayout;
    public RecyclerView horizontal_recycler_view;
    public ColorPickerView picker;
    public RelativeLayout printing_color_pic;
    public ImageView btn_play_pause;
    public TabLayout allTabs;
    public RecyclerView recyclerview_color;
    public LinearLayout scene_holder;
    public LinearLayout lin_open_pattern_holder;
    public RecyclerView recyclerView_open_pattern;
    public TextView btn_download_pattern;
    public ImageView hide_expand_pattern;
    public HorizontalScrollView horizontal_scroll_view;
    public FrameLayout lay_container;
    public ImageButton btn_layControls;
    public RelativeLayout rel_selected_color;

    /**
     * Log tag for this screen's errors, also used by the renderer and the recording helper.
     */
    public final String tag = "Activity3DMockup";
    /** The product shown; its path names the model and where recordings go. */
    public Product itemModel;
    public MockupRenderer renderer;
    public ColorListAdapter optionsAdapter;
    public MockupOptionsDialog optionsDialog;
    /** The picked part of the model. */
    public Object3D bitmapLoader;
    /**
     * Null until loadModel parses the OBJ file; texture and rotation calls check it and do nothing
     * before then.
     */
    public Object3D model3d;
    public ButtonOption backgroundParams;
    public ButtonOption colorAdapter;
    public Material colorEffect;
    public final HashMap<String, String> attributeMap = new HashMap<>();
    public final HashMap<String, String> colorMap = new HashMap<>();
    public final HashMap<String, String> patternMap = new HashMap<>();
    public final HashMap<String, Integer> colorCodes = new HashMap<>();
    public String colorName;
    /**
     * The last picked picture's path, kept so loadModel can lay it on a model that arrives after
     * the pick.
     */
    public String currentImagePath;
    public int stickerIndex;
    /** The recording length in ms. */
    public int selectedIndex;
    public int currentTab;
    public boolean dragging = true;
    public boolean isDragging;
    public boolean editorHidden;
    public EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views created afterwards use it.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d_mockup);
        // Fills the view fields from the layout just set, so it must follow setContentView.
        ButterKnife.bind(this);
        itemModel = (Product) getIntent().getSerializableExtra("itemmodel");
        optionsAdapter = new ColorListAdapter(this, new ArrayList<ButtonOption>());
        recyclerview_color.setAdapter(optionsAdapter);
        allTabs.addOnTabSelectedListener(new MockupTabListener(this));
        renderer = new MockupRenderer(this);
        // Transparent so the layout behind the surface shows around the model.
        rajwali_surface.setTransparent(true);
        rajwali_surface.setSurfaceRenderer(renderer);
        // The design button's link is the product's model file: fetched into the app's files, it becomes the product's path and
        // is loaded into the scene on the renderer's thread.
        PersonalizedButtonModel button = (PersonalizedButtonModel) getIntent().getSerializableExtra("personalizedBtnModel");
        // Without a product, a design button or a link, nothing is fetched and the scene stays
        // empty.
        if (itemModel != null && button != null && button.defaultLink != null) {
            // Saves the file under the link's last path segment, so a link ending in
            // /models/shirt.obj becomes shirt.obj in the app's files directory; getName() keeps
            // only the final name.
            File model = new File(getFilesDir(), new File(Uri.parse(button.defaultLink).getLastPathSegment()).getName());
            AppController.createHttpClient().get(button.defaultLink, new FileAsyncHttpResponseHandler(model) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    // The path must be set before the load is queued, because loadModel returns at
                    // once while the path is null.
                    itemModel.path = file.getAbsolutePath();
                    // If the scene was set up before the download finished, initScene's loadModel
                    // found no path and this queued call loads the model now; otherwise initScene
                    // has already loaded it and this call sees model3d set and returns.
                    rajwali_surface.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            renderer.loadModel();
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // A failed download is only logged, and the screen stays without a model.
                    Log.e(tag, "model", throwable);
                }
            });
        }
        btn_save_mockup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queued on the surface so the task runs on the render thread, where the renderer
                // draws.
                rajwali_surface.queueEvent(new SurfaceSnapshotTask(renderer, new Mockup3DHandler(Activity3DMockup.this, new PosterLoadCallback())));
            }
        });
        // The gallery picker's picture becomes the model's design (see onActivityResult).
        lyactiongalleryimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent picker = new Intent(Activity3DMockup.this, ImagePickerActivity.class);
                picker.putExtra("itemmodel", itemModel);
                picker.putExtra("order_id", "");
                // 20007 is the request code that onActivityResult matches to take the picked
                // picture.
                startActivityForResult(picker, 20007);
            }
        });
        rajwali_surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                renderer.onTouchEvent(event);
                // Returning true claims the gesture, so the surface keeps receiving the MOVE
                // events that turn the model.
                return true;
            }
        });
        seekBar_rot_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar gives an absolute angle, so only the step since its last position is
                // applied: moving from 10 to 25 turns the model 15 degrees around Y.
                renderer.rotateBy(progress - renderer.lastYaw, 0);
                renderer.lastYaw = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar_rot_updown.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The up-down bar steps the same way, around the X axis.
                renderer.rotateBy(0, progress - renderer.lastPitch);
                renderer.lastPitch = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked picture is kept for the scene's start and laid on the model on the renderer's thread.
        if (requestCode == 20007 && resultCode == RESULT_OK && data != null) {
            // Stored before the queued call so loadModel can still apply the picture if the model
            // is not loaded yet.
            currentImagePath = data.getStringExtra("path");
            rajwali_surface.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // If the model is already in the scene the texture changes now; otherwise
                    // processImage returns and loadModel applies the picture later.
                    renderer.processImage(currentImagePath);
                }
            });
        }
    }

    /** Selects the colour (0), pattern (1) or poster (2) list. */
    public void setCurrentTab(int tab) {
        // Any value other than 0, 1 or 2 hides all three lists.
        currentTab = tab;
        recyclerview_color.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        lin_open_pattern_holder.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        add_poster_lin.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
    }

    /** Shows the standard colours first again. */
    public void resetColorTabs() {
        // Passes the button view itself, so onClickBtn sees the standard button's id.
        onClickBtn(btn_standard);
    }

    /** The colour, pattern, opacity and hex tabs of the colour picker. */
    public void onClickBtn(View view) {
        int id = view.getId();
        // Standard and recent share one colour grid; every other holder shows only for its own
        // button, so any other id hides them all.
        lay_col_holder.setVisibility(id == R.id.btn_standard || id == R.id.btn_recent ? View.VISIBLE : View.GONE);
        lay_col_pat_holder.setVisibility(id == R.id.btn_pattern ? View.VISIBLE : View.GONE);
        model_opacity_holder.setVisibility(id == R.id.btn_opacity ? View.VISIBLE : View.GONE);
        edit_hex_holder.setVisibility(id == R.id.btn_hex ? View.VISIBLE : View.GONE);
        lay_color_palate.setVisibility(id == R.id.btn_palate ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads a decimal ARGB integer string first and anything else as hex, with or without a
     * leading #, so "FF0000" becomes "#FF0000". Bad hex throws IllegalArgumentException from
     * Color.parseColor, and a null string ends in a NullPointerException.
     */
    public int parseColor(String color) {
        try {
            return Integer.parseInt(color);
        } catch (NumberFormatException e) {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        }
    }

    public void setEditorHidden(boolean hidden) {
        editorHidden = hidden;
        // GONE takes the buttons out of the layout while the editor is hidden.
        action_btn_holder.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** Records the screen showing the turning model for durationMs into the file at path. */
    public static void startScreenRecording(final Activity3DMockup mockup, int resultCode, Intent data, String path, int durationMs) {
        // resultCode and data must be the answer to the screen-capture permission request;
        // getMediaProjection returns null when it was refused, and the editor buttons are then
        // shown again.
        MediaProjectionManager manager = (MediaProjectionManager) mockup.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection = manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            mockup.setEditorHidden(false);
            return;
        }
        DisplayMetrics metrics = mockup.getResources().getDisplayMetrics();
        // The recorder is set up in its required order: source, then output format, then file,
        // encoder and video settings, then prepare.
        final MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(path);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            recorder.setVideoFrameRate(30);
            // 5 * 1024 * 1024 gives 5,242,880 bits per second at 30 frames a second.
            recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            recorder.prepare();
        } catch (Exception e) {
            Log.e(mockup.tag, "recorder", e);
            projection.stop();
            mockup.setEditorHidden(false);
            return;
        }
        // The virtual display mirrors the screen at full resolution into the recorder's input
        // surface, which exists only after prepare().
        final VirtualDisplay display = projection.createVirtualDisplay("mockup3d", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
        // Stops after durationMs on the main thread, so a value of 5000 gives a five-second
        // recording. The recorder is stopped before the display and projection that feed it are
        // released, and the buttons come back last.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                recorder.stop();
                recorder.release();
                display.release();
                projection.stop();
                mockup.setEditorHidden(false);
            }
        }, durationMs);
    }

    /** Shows where the snapshot went. */
    public static void onSnapshotSaved(Activity3DMockup mockup, String path) {
        mockup.saved_file_layout.setVisibility(View.VISIBLE);
        mockup.txt_saved_desc.setText(path);
    }

    /** Told when a snapshot of the scene is saved. */
    public interface SaveListener {
    }

    /** Draws the scene: the product's model lit from the front, the design as its texture. */
    public static class MockupRenderer extends Renderer {
        public final Activity3DMockup activity;
        public Bitmap pickerBitmap;
        /**
         * Finger position at the previous touch event, used to turn the model by the drag
         * distance.
         */
        public float lastX, lastY;
        /**
         * Last positions of the two rotation bars, in degrees, so each bar change becomes a step;
         * touch drags do not update them.
         */
        public int lastYaw, lastPitch;

        public MockupRenderer(Activity3DMockup activity) {
            super(activity);
            this.activity = activity;
            setFrameRate(60);
        }

        @Override
        protected void initScene() {
            // The light points along negative Z, and the camera sits 4 units out on the Z axis.
            DirectionalLight light = new DirectionalLight(0, 0, -1);
            light.setPower(1.5f);
            getCurrentScene().addLight(light);
            getCurrentCamera().setZ(4);
            // May find no path yet if the download has not finished; the download's own queued
            // call covers that case.
            loadModel();
        }

        /** Loads the product's model file into the scene, once, and lays the current picture on it. */
        public void loadModel() {
            Product product = activity.itemModel;
            // Returns early when there is no product, no downloaded path yet or a model already
            // loaded, so repeated calls never add a second copy; a failed parse leaves model3d
            // null, so a later call tries again.
            if (product == null || product.path == null || activity.model3d != null) {
                return;
            }
            try {
                LoaderOBJ loader = new LoaderOBJ(this, new File(product.path));
                loader.parse();
                activity.model3d = loader.getParsedObject();
                getCurrentScene().addChild(activity.model3d);
            } catch (Exception e) {
                Log.e(activity.tag, "model", e);
                return;
            }
            // A picture picked before the model existed is laid on it now.
            if (activity.currentImagePath != null) {
                processImage(activity.currentImagePath);
            }
        }

        /** Lays the design at path on the model as its texture. */
        public void processImage(String path) {
            Bitmap design = BitmapFactory.decodeFile(path);
            // Nothing happens for a file that does not decode or before the model loads; callers
            // keep the path in currentImagePath.
            if (design == null || activity.model3d == null) {
                return;
            }
            Material material = new Material();
            material.enableLighting(true);
            material.setDiffuseMethod(new DiffuseMethod.Lambert());
            // A colour influence of 0 lets the texture alone set the surface colour, with Lambert
            // lighting shading it.
            material.setColorInfluence(0);
            try {
                // If addTexture throws, the model keeps its previous material.
                material.addTexture(new Texture("design", design));
            } catch (Exception e) {
                Log.e(activity.tag, "texture", e);
                return;
            }
            // The new material replaces the whole previous one, including any earlier design.
            activity.model3d.setMaterial(material);
        }

        /** Turns the model by yaw and pitch degrees. */
        public void rotateBy(double yaw, double pitch) {
            if (activity.model3d != null) {
                // Yaw turns the model around Y (left-right) and pitch around X (up-down), each
                // adding to the current orientation.
                activity.model3d.rotate(Vector3.Axis.Y, yaw);
                activity.model3d.rotate(Vector3.Axis.X, pitch);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Only MOVE turns the model, and the drag is halved, so 40 pixels to the right turns
            // it 20 degrees around Y.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                rotateBy((event.getX() - lastX) / 2, (event.getY() - lastY) / 2);
            }
            // Updated on every event, DOWN included, so a new drag starts from the touch point and
            // not from where the last drag ended.
            lastX = event.getX();
            lastY = event.getY();
        }
    }

    /** Hands a picked part of the model to the screen. */
    public static class PickListener implements OnObjectPickedListener {
        public final MockupRenderer renderer;
        /**
         * When true, picks are dropped before anything is posted.
         */
        public boolean pickingDisabled;

        public PickListener(MockupRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onObjectPicked(Object3D object) {
            if (!pickingDisabled) {
                // Posted to the main looper so the task runs on the UI thread, whatever thread
                // reports the pick.
                new Handler(Looper.getMainLooper()).post(new ProductSelectTask(renderer, object));
            }
        }

        @Override
        public void onNoObjectPicked() {
        }
    }

    /** The swatches of the palette; a tap hands the colour to the listener. */
    public static class PaletteHolder extends RecyclerView.Adapter<PaletteHolder.PaletteItem> {
        /**
         * Read at bind time, so changes to the list show after a notify call.
         */
        public final List<String> colors;
        public final ColorSelectListener listener;

        public PaletteHolder(List<String> colors, ColorSelectListener listener) {
            this.colors = colors;
            this.listener = listener;
        }

        @Override
        public PaletteItem onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(96, 96));
            return new PaletteItem(view);
        }

        @Override
        public void onBindViewHolder(PaletteItem holder, int position) {
            // Colours must be decimal ARGB integer strings; a hex string here throws
            // NumberFormatException, unlike in parseColor.
            holder.itemView.setBackgroundColor(Integer.parseInt(colors.get(position)));
            // A new listener is made at each bind because recycled holders move between positions.
            holder.itemView.setOnClickListener(new PaletteClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public static class PaletteItem extends RecyclerView.ViewHolder {
            public PaletteItem(View itemView) {
                super(itemView);
            }
        }
    }

    /** The product's options: colour parts of the model and posters to lay on it. */
    public static class ColorListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public final Activity3DMockup activity;
        public final List<ButtonOption> items;
        /**
         * Name of the poster laid on the model; null selects none.
         */
        public String selectedPoster;

        public ColorListAdapter(Activity3DMockup activity, List<ButtonOption> items) {
            this.activity = activity;
            this.items = items;
        }

        /** Marks the poster named name as the one laid on the model. */
        public void selectPoster(String name) {
            selectedPoster = name;
            // Rebinds every row so the old selection clears and the new one shows.
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            ImageView poster = new ImageView(parent.getContext());
            ImageView color = new ImageView(parent.getContext());
            // A 96-pixel poster thumbnail and a 48-pixel colour dot, side by side.
            row.addView(poster, 96, 96);
            row.addView(color, 48, 48);
            return new ItemViewHolder(row, poster, color);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            ButtonOption option = items.get(position);
            // Selected only when the option's material name equals selectedPoster, so an option
            // without a name is never selected.
            holder.posterView.setSelected(option.getMaterialName() != null && option.getMaterialName().equals(selectedPoster));
            // Each row gets three listeners, for the row, its poster and its colour view, rebuilt
            // at each bind for the recycled holder.
            holder.itemView.setOnClickListener(new ColorTabClickListener(this, holder));
            holder.posterView.setOnClickListener(new PosterItemClickListener(this, holder));
            holder.currentColorView.setOnClickListener(new ColorApplyClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Keeps the row's two image views so binding does not have to look them up.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterView;
        public final ImageView currentColorView;

        public ItemViewHolder(View itemView, ImageView posterView, ImageView currentColorView) {
            super(itemView);
            this.posterView = posterView;
            this.currentColorView = currentColorView;
        }
    }

    /** Holds the screen for the optimising step. */
    public static class ProgressHolder {
        public final Activity3DMockup activity;

        public ProgressHolder(Activity3DMockup activity) {
            this.activity = activity;
        }
    }
}
