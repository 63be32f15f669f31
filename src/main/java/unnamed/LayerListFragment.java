/*
 * Fragment that lists the sticker and text layers of a chosen container in a draggable list, with
 * optional buttons for switching between several model containers. setup must run before
 * onCreateView, which reads the model array and hands the current container to the drag and panel
 * listeners. loadLayers rebuilds the entries from the container's children and installs a fresh
 * adapter, and both the model buttons and showLayersWithTitle go through it. Tapping the frame
 * slides the drawer off to the left, then hides it and makes the button given to setup visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class LayerListFragment extends Fragment{

    public RelativeLayout emptyView;
    public RelativeLayout layerContainer;
    public FrameLayout drawerLayout;
    public ImageButton closeButton;
    public RelativeLayout[] modelLayouts;
    public LinearLayout buttonHolder;
    /**
     * One pair per sticker or text layer of the current container, holding the child's index and
     * view, with the top child first; the adapter receives this list, and it is cleared on each
     * reload.
     */
    public final ArrayList<IdViewPair<Long, View>> layerEntries = new ArrayList<>();
    public TextView titleView;
    public DragListView dragListView;
    public final String tag = LayerListFragment.class.getSimpleName();

    public static LayerListFragment newInstance() {
        return new LayerListFragment();
    }

    /**
     * Stores the host views, and a non-empty model array makes its first entry the current
     * container in place of the passed one; for example, container C with models [M0, M1] leaves
     * layerContainer as M0.
     */
    public void setup(RelativeLayout container, FrameLayout drawer, ImageButton closeBtn, RelativeLayout[] models) {
        layerContainer = container;
        drawerLayout = drawer;
        closeButton = closeBtn;
        modelLayouts = models;

        if (models != null && models.length > 0) {
            layerContainer = models[0];
        }
    }
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);
        LinearLayout swipeLayout = view.findViewById(R.id.swipe_refresh_layout);
        titleView = view.findViewById(R.id.layers_title);
        buttonHolder = view.findViewById(R.id.btn_holder);
        dragListView = view.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Uses the container that is current when the view is inflated; loadLayers installs a new
        // listener each time the container changes.
        dragListView.setDragListListener(new LayerDragListener(layerContainer));

        TextView transforms = view.findViewById(R.id.txt_Nolayers);
        Typeface createFromAsset = Typeface.createFromAsset(getActivity().getAssets(), "VERDANA.ttf");
        transforms.setTypeface(createFromAsset);
        emptyView = view.findViewById(R.id.lay_text);


        // The switcher is built only when there are at least two models; with one model, the
        // container chosen in setup stays in use.
        if (modelLayouts != null && modelLayouts.length > 1) {
            for (int i = 0; i < modelLayouts.length; i++) {
                Button button1 = new Button(getActivity());
                button1.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dpToPx(50), AppUtils.dpToPx(30)));
                button1.setText("Model :" + (i + 1));
                button1.setTextSize(8);
                button1.setTextColor(ContextColors.getColor(getActivity(), R.color.black));
                // The id is the model index, and the click handler uses it both to find every
                // button again through findViewById(index) and to choose the model in the switch.
                button1.setId(i);
                button1.setBackgroundResource(R.color.white);
                int id = button1.getId();

                // Set again on every pass, so the holder gets its dark background only when
                // buttons are actually added.
                buttonHolder.setBackgroundResource(R.color.title_black);
                buttonHolder.addView(button1);

                button1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        if (modelLayouts != null && modelLayouts.length > 0) {

                            // Returns every button to white with black text before the clicked one
                            // is darkened, so only the clicked button looks selected.
                            for (int index = 0; index < modelLayouts.length; index++) {
                                buttonHolder.findViewById(index).setBackgroundResource(R.color.white);
                                ((Button) buttonHolder.findViewById(index)).setTextColor(ContextColors.getColor(getActivity(), R.color.black));
                            }
                            ((Button) view).setBackgroundResource(R.color.black_alpha_80);
                            ((Button) view).setTextColor(ContextColors.getColor(getActivity(), R.color.white));


                            // Only ids 0 to 3 have cases, so with more than four models the later
                            // buttons change the highlight but load no layers.
                            switch (view.getId()) {
                                case 0:

                                    layerContainer = modelLayouts[0];
                                    loadLayers(layerContainer);
                                    dragListView.setDragListListener(new LayerDragListener(layerContainer));

                                    break;
                                case 1:

                                    layerContainer = modelLayouts[1];
                                    loadLayers(layerContainer);
                                    dragListView.setDragListListener(new LayerDragListener(layerContainer));

                                    break;
                                case 2:

                                    layerContainer = modelLayouts[2];
                                    loadLayers(layerContainer);
                                    dragListView.setDragListListener(new LayerDragListener(layerContainer));

                                    break;
                                case 3:

                                    layerContainer = modelLayouts[3];
                                    loadLayers(layerContainer);
                                    dragListView.setDragListListener(new LayerDragListener(layerContainer));

                                    break;
                            }
                        }
                    }
                });
            }
        }

        // Built once per view creation, so it keeps the drawer and button that setup supplied
        // before inflation.
        view.findViewById(R.id.lay_frame).setOnClickListener(new PanelToggleListener(layerContainer, drawerLayout, closeButton));


        return view;
    }

    /**
     * Needs the view to exist already, because titleView is assigned only in onCreateView.
     */
    public void showLayersWithTitle(RelativeLayout selectedLayer, String title) {
        titleView.setText(title);
        loadLayers(selectedLayer);
    }

    /**
     * Each call makes the given container current, then replaces the drag listener, entries,
     * layout manager, adapter and drag item.
     */
    public void loadLayers(RelativeLayout selectedLayer) {
        layerContainer = selectedLayer;

        dragListView.setDragListListener(new LayerDragListener(layerContainer));
        layerEntries.clear();

        // Tests the raw child count, so a container that holds only non-layer views hides the
        // empty message but lists nothing.
        if (layerContainer.getChildCount() != 0) {
            emptyView.setVisibility(View.GONE);

            // Topmost child first, so the list shows layers in drawing order from the top.
            for (int i = layerContainer.getChildCount() - 1; i >= 0; i--) {
                // Non-layer children are skipped but still count toward indices: children
                // [background, sticker, text] give entries (2, text) and then (1, sticker).
                if (layerContainer.getChildAt(i) instanceof StickerView || layerContainer.getChildAt(i) instanceof AutofitTextRel) {
                    layerEntries.add(new IdViewPair((long) i, layerContainer.getChildAt(i)));
                }
            }

        } else {
            emptyView.setVisibility(View.VISIBLE);

        }

        // A new layout manager and adapter replace the old ones on every load, and the adapter
        // gets the shared entry list plus a lock listener tied to this fragment.
        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        dragListView.setAdapter(new StickerListAdapter(getActivity(), layerEntries, R.layout.list_item, R.id.touch_rel, false, new LockStateListener(this)), true);
        dragListView.setCanDragHorizontally(false);
        dragListView.setCustomDragItem(new LayerDragItem(getContext()));

    }

    /**
     * Holds one container and overrides no callbacks of the base adapter it extends.
     */
    public class LayerDragListener extends DragListView.DragListListenerAdapter {
        public final RelativeLayout layer;

        public LayerDragListener(RelativeLayout layer) {
            this.layer = layer;
        }

    }

    public static class LayerDragItem extends DragItem {
        public LayerDragItem(Context context) {
            super(context, R.layout.list_item);
        }

        @Override
        public void onBindDragView(View clickedView, View cloneView) {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(clickedView.getWidth(), clickedView.getHeight(), config);
            clickedView.draw(new Canvas(bitmap));
            ((ImageView) cloneView.findViewById(R.id.backimg)).setImageBitmap(bitmap);
        }

    }

    public class PanelToggleListener implements View.OnClickListener {
        public final FrameLayout panel;
        public final ImageButton toggleButton;
        public final RelativeLayout layout;

        public PanelToggleListener(RelativeLayout layout, FrameLayout panel, ImageButton toggleButton) {
            this.panel = panel;
            this.layout = layout;
            this.toggleButton = toggleButton;
        }

        @Override
        public void onClick(View v) {
            // Acts only while the panel is visible, so a click on a hidden panel does nothing.
            if (panel.getVisibility() == View.VISIBLE) {
                // Moving left by the panel's right coordinate puts its right edge at x 0, which
                // takes it off-screen when its left edge starts at zero or more.
                panel.animate().translationX(-panel.getRight()).setDuration(200)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // Posted on the main looper with the same 200 ms as the slide, so visibility
                // changes only after the animation has had time to finish.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new HidePanelTask(layout, panel, toggleButton), 200);
            }
        }

        public class HidePanelTask implements Runnable {
            public final FrameLayout panel;
            public final ImageButton toggleButton;

            public HidePanelTask(RelativeLayout layout, FrameLayout panel, ImageButton toggleButton) {
                this.panel = panel;
                this.toggleButton = toggleButton;
            }

            @Override
            public void run() {
                // GONE removes the panel from layout, and its negative translation is left in
                // place.
                panel.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
