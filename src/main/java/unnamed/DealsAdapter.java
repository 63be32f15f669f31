package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.views.BadgeView;
import com.valteno.universalmarketingmockup.views.HorizontalListView;
import com.valteno.universalmarketingmockup.views.NonScrollableGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * The first row is the category grid (view type 1) and the second is the bulk-order and chat row
 * (type 2). Every later row is a coupon list (type 0), one per category, which is why getItemCount
 * adds 2.
 */
public class DealsAdapter extends RecyclerView.Adapter {
    public CategoryListAdapter categoryAdapter;
    public  final Activity activity;
    public  final PrefsManager currencyProvider;
    public  final HashMap<String, Product> itemsByKey;
    public HashMap<Integer, ArrayList<Product>> itemsByPosition= new HashMap<>();
    public  final HashMap<Integer, ProductGridAdapter> gridAdapters= new HashMap<>();
    /**
     * Keyed by request URL plus "0". The values are 0 for a load to start, 1 while loading, 2 for
     * showing no-internet, and 3 once items are loaded.
     */
    public  final HashMap<String, Integer> loadStates = new HashMap<>();
    public ArrayList<HashMap<String,String>> categories;
    public final String tag = DealsAdapter.class.getSimpleName();
    public int headerPadding;

    /**
     * Each category map is read for "id", "title" and "sub_title".
     */
    public DealsAdapter(Activity activityl, ArrayList hashMapArrayList, HashMap hashMap) {
        activity=activityl;
        categories = hashMapArrayList;
        itemsByKey = hashMap;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        currencyProvider = PrefsManager.getInstance(activity);
        int topSpace = (int) activity.getResources().getDimension(R.dimen.actionbar_dimen) + AppUtils.dpToPx(30);
        headerPadding = topSpace   + AppUtils.dpToPx(48);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final GridView gridView;
        public final LinearLayout bulkInquiryButton;
        public final LinearLayout instantChatButton;
        public final TextView instantChatText;
        public final BadgeView messageCountBadge;
        public final TextView moreButton;
        public final TextView subtitleView;
        public final HorizontalListView horizontalList;
        public final Button retryButton;
        public final TextView titleView;
        public final RelativeLayout headerLayout;
        public final LinearLayout noInternetLayout;
        public final RelativeLayout loaderLayout;
        public final TextView descriptionView;

        public final View itemView;
        public final ImageButton instantChatIcon;

        /**
         * One holder serves all three layouts. A view absent from the inflated layout is null, so
         * each view type may touch only its own layout's fields.
         */
        public CategoryViewHolder(View view) {
            super(view);
            LinearLayout boundLayout = new LinearLayout(activity);
            gridView = (NonScrollableGridView) view.findViewById(R.id.gridview);
            itemView = view;

            TextView stockView = (TextView) view.findViewById(R.id.textView_stock);
            TextView notifyUserView =   view.findViewById(R.id.textView_notifyuser);
            TextView quantityTextView =   view.findViewById(R.id.textView_quantity_text);
            TextView  storePickupView  =   view.findViewById(R.id.textView_storepichup);
            ImageView verifiedView =         view.findViewById(R.id.textView_verified);
            TextView  preBookView  =   view.findViewById(R.id.txtview_prebook);
            TextView percentageView   =   view.findViewById(R.id.text_percentage);
            RelativeLayout perBadgeLayout =  view.findViewById(R.id.per_badge);

            horizontalList = view.findViewById(R.id.horizonalview);
            titleView=  view.findViewById(R.id.txt_title);
            subtitleView=  view.findViewById(R.id.text_subtitle);

            moreButton= view.findViewById(R.id.text_more);
            noInternetLayout =   view.findViewById(R.id.no_internet);
            loaderLayout=   view.findViewById(R.id.hori_lay_relative_loder);
            descriptionView= view.findViewById(R.id.textView_descrip);
            headerLayout=   view.findViewById(R.id.relative_header2);
            retryButton= view.findViewById(R.id.button_retry);
            bulkInquiryButton =  view.findViewById(R.id.btn_bulk_inq);
            instantChatButton =  view.findViewById(R.id.btn_instant_chat);
            TextView bulkInquiryText= view.findViewById(R.id.txtbtn_bulk_inq);
            instantChatText= view.findViewById(R.id.txtbtn_instant_chat);
            instantChatIcon =   view.findViewById(R.id.imgbtn_instant_chat);
            messageCountBadge =   view.findViewById(R.id.msg_count_badge);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View inflatedView= null;
        switch (viewType){

            case 0:
                inflatedView= ViewInflater.inflateLayout(viewGroup,R.layout.item_list_horizontal_row,viewGroup,false);
                break;
            case 1:
                inflatedView= ViewInflater.inflateLayout(viewGroup,R.layout.wholesale_cat_grid,viewGroup,false);
                break;
            case 2:
                inflatedView= ViewInflater.inflateLayout(viewGroup,R.layout.item_list_bulk_order_view,viewGroup,false);
                break;
            default:
                // getItemViewType only yields 0, 1 or 2, so this branch is not reached.
                inflatedView= ViewInflater.inflateLayout(viewGroup,0,viewGroup,false);
                break;
        }

        return new CategoryViewHolder(inflatedView);
    }

    @Override
    public int getItemViewType(int position) {

        switch (position){

            case 0:
                return 1;

            case 1:
                return 2;

        }

            return 0;
    }

    @Override
    public int getItemCount() {
        return categories.size()+2;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {


           CategoryViewHolder couponVh = (CategoryViewHolder) vh;

            int type=getItemViewType(position);
           // Only the first row gets header padding. The else branch resets it explicitly because
           // holders are reused.
           if (position==0){
               couponVh.itemView.setPadding(0,headerPadding,0,0);
           }else{
               couponVh.itemView.setPadding(0,0,0,0);
           }

            switch (type){

                case 0:
                    // From here on, position holds the category index p - 2. For example, adapter
                    // position 5 maps to category 3, and the last position, size + 1, maps to size
                    // - 1.
                    if(position>2){ position = position-2; }else{ position=0; }
                    couponVh.retryButton.setTag(position);
                    HashMap<String,String> category = categories.get(position);
                    Log.e(tag," position "+position);
                    Objects.requireNonNull(AppConfig.getInstance());
                    // The currency is part of the URL and so of the key. Changing currency yields
                    // a new key and a fresh load.
                    String urlString = String.format("http://www.coupons.example/mockup/couponAPI/categoryCouponAPI.php?category=%s&subcat=%s&sort=%s&coupon_flag=%s&currency=%s&limit=",
                           category.get("id"),"","","",currencyProvider.getCurrency());
                    String key = TextUtil.concat(urlString,"0");
                    ProductGridAdapter gridAdapter;

                    // A known key only toggles the overlays. An unknown key either reuses stored
                    // items or starts the first load.
                    if (loadStates.containsKey(key) && loadStates.get(key) != null) {
                        switch (loadStates.get(key)) {

                            // State 0 starts a load into a new list, which replaces the stored one
                            // for this index.
                            case 0:
                                couponVh.loaderLayout.setVisibility(View.GONE);
                                couponVh.noInternetLayout.setVisibility(View.GONE);
                                final ArrayList<Product> list = new ArrayList<>();
                                itemsByPosition.put(position, list);
                                // keyed by the adapter position minus one, not by the category index
                                new CouponLoader(activity,key,couponVh.loaderLayout,couponVh.noInternetLayout,couponVh.descriptionView,couponVh.retryButton,gridAdapters.get(position+1),list);
                                break;
                            case 2:
                                couponVh.loaderLayout.setVisibility(View.GONE);
                                couponVh.noInternetLayout.setVisibility(View.VISIBLE);
                                break;

                            // A load is in flight, so only the loader is shown and no second
                            // request starts.
                            case 1:
                                couponVh.loaderLayout.setVisibility(View.VISIBLE);
                                couponVh.noInternetLayout.setVisibility(View.GONE);
                                break;

                            case 3:
                                couponVh.loaderLayout.setVisibility(View.GONE);
                                couponVh.noInternetLayout.setVisibility(View.GONE);
                                break;
                        }
                    } else {

                        couponVh.loaderLayout.setVisibility(View.GONE);
                        couponVh.noInternetLayout.setVisibility(View.GONE);
                         // Only a non-empty stored list is reused, marked 3 with no request. An
                         // empty or missing list triggers a load.
                         if (itemsByPosition != null && itemsByPosition.containsKey(position) && itemsByPosition.get(position) != null && itemsByPosition.get(position).size() > 0) {
                             gridAdapter = new ProductGridAdapter(activity, itemsByPosition.get(position), R.layout.item_horizontal_grid,null,false,false);
                             gridAdapters.put(position, gridAdapter);
                             loadStates.put(key, 3);
                         } else {
                             // CouponLoader overwrites this with 1 as soon as it is constructed.
                             loadStates.put(key, 0);
                             final ArrayList<Product> list = new ArrayList<>();
                             itemsByPosition.put(position, list);
                             gridAdapter = new ProductGridAdapter(activity, list, R.layout.item_horizontal_grid,null,false,false);
                             gridAdapters.put(position, gridAdapter);
                             new CouponLoader(activity,key,couponVh.loaderLayout,couponVh.noInternetLayout,couponVh.descriptionView,couponVh.retryButton,gridAdapter,list);
                         }


                    }

                    // With no stored adapter for this index, the list keeps whatever adapter it
                    // had.
                    if (gridAdapters != null && gridAdapters.containsKey(position)) {
                        couponVh.horizontalList .setAdapter(gridAdapters.get(position));
                    }

                         couponVh.titleView.setText((String) category.get("title"));
                         couponVh.subtitleView.setText((String) category.get("sub_title"));
                      couponVh.headerLayout.setVisibility(View.GONE);
              // Listeners are rebuilt on every bind so they capture this row's key and category,
              // not those of a recycled row.
              couponVh.retryButton.setOnClickListener(new RetryClickListener(this,key,couponVh,category));
                     couponVh.moreButton.setOnClickListener(new MoreClickListener(this,category,urlString));
                     couponVh.horizontalList .setOnItemClickListener(new ItemClickHandler(this,category));

                    break;
                case 1:
                    // Built only once, over the categories list itself. Later binds only replace
                    // the click listener.
                    if (categoryAdapter == null) {
                        categoryAdapter = new CategoryListAdapter(activity, (ArrayList) categories, R.layout.item_cat_list);
                        couponVh.gridView.setAdapter(categoryAdapter);
                    }
                    couponVh.gridView.setOnItemClickListener(new CategoryItemClickListener(this));
                    break;

                case 2:
                    couponVh.bulkInquiryButton.setOnClickListener(new BulkInquiryClickListener(this));
                   CartResponse settingModel = AppUtils.loadSettingModel(false, activity, 0);

                    if (settingModel.chatShow) {

                        couponVh.instantChatText.setText(activity.getString(R.string.instant_chat));
                        couponVh.instantChatText.setTextColor(ContextColors.getColor(activity, R.color.orange));
                        final int color = ContextColors.getColor(activity, R.color.orange);
                        DrawableCompat.setTint(couponVh.instantChatIcon.getDrawable(), color);

                    } else {

                        couponVh.instantChatText.setText(activity.getString(R.string.instant_chat_2));
                        couponVh.instantChatText.setTextColor(ContextColors.getColor(activity, R.color.gray_highlight));
                        final int color = ContextColors.getColor(activity, R.color.gray_highlight);
                        DrawableCompat.setTint(couponVh.instantChatIcon.getDrawable(), color);

                    }

                    // The unread count is read again on every bind. The badge is hidden when it is
                    // zero or below.
                    final int unreadMessages = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");

                    if (unreadMessages > 0) {

                        couponVh.messageCountBadge.setVisibility(View.VISIBLE);
                        couponVh.messageCountBadge.setText(unreadMessages+"");

                    } else {

                        couponVh.messageCountBadge.setVisibility(View.GONE);

                    }

                    couponVh.instantChatButton.setOnClickListener(new InstantChatClickListener(this,couponVh));
                    break;

            }



    }

    /**
     * Constructing one starts the fetch. The key is marked 1 first, so binds made before the
     * response show the loader instead of requesting again.
     */
    public class CouponLoader {

         public CouponLoader(final Activity activity, String key, final RelativeLayout loaderLayout, final LinearLayout noInternetLayout, final TextView descriptionView, final Button retryButton, final ProductGridAdapter adapter, final ArrayList<Product> list) {
            loadStates.put(key,1);
            loaderLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View. GONE);
            // CouponResponseCallback receives the list and adapter to fill, plus the overlay views
            // to update.
            new ProductFetcher(true,key,activity, new CouponResponseCallback(this,DealsAdapter.this,noInternetLayout,descriptionView,activity,loaderLayout,retryButton,key,list,adapter));

        }
    }
}
