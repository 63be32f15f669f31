/*
 * Shows a title-less dialog with two tabs: one lists call, email, chat and messaging rows, the
 * other loads a map in a WebView. onCreateView reads a cached CartResponse through
 * AppUtils.loadSettingModel. If nothing is cached, a DataLoader fetches one, its JSON goes to
 * PrefsManager, and a fresh ContactPagerAdapter replaces the first. The adapter splits
 * comma-separated fields of the response into arrays, and its click handler indexes those arrays
 * to call, mail or message a number. A banner ad is loaded after layout and is paused, resumed and
 * destroyed with the fragment.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickContactFragment extends BaseDialogFragment {
	public Activity activity;
	/**
	 * Built in onCreateView with null serialization and pretty printing, and used with dataType to
	 * turn a fetched CartResponse into the JSON cached by PrefsManager.
	 */
	public Gson serializer;
	public PrefsManager controller;
	public final String TAG = QuickContactFragment.class.getSimpleName();
	public PagerSlidingTabStrip tabStrip;
	public ViewPager pager;
	public ContactPagerAdapter pagerAdapter;
	public LayoutInflater inflater;
	/**
	 * Type token for CartResponse, so Gson serializes against the declared type rather than the
	 * runtime class.
	 */
	public Type dataType;

	public TextView subtitleView;
	/**
	 * Shared builder: each onCreateView call adds its options again and creates a new Gson from
	 * it.
	 */
	public final GsonBuilder optionsBuilder=new GsonBuilder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity theme is set here, before onCreateView inflates the layout with it.
		getActivity().setTheme(AppController.getInstance().theme.styleRes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features are only touched when a dialog exists; requestFeature has to run before
		// the dialog's content is set.
		if (null != dialog) {
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

		}

		optionsBuilder.serializeNulls();
		optionsBuilder.setPrettyPrinting();
		serializer=optionsBuilder.create();
		dataType=new TypeToken<CartResponse>() {}.getType();
		activity=getActivity();
		controller = PrefsManager.getInstance(activity);
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_quick_contact, container,
				false);
		subtitleView=(TextView) view.findViewById(R.id.textView_subtitle);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// May be null. Pages are still built, but with null data no contact rows are filled and
		// the subtitle is left as is, until the loader below delivers data.
		CartResponse data=AppUtils.loadSettingModel(false, activity, 0);
		pagerAdapter = new ContactPagerAdapter(data);
		pager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(pager);
		// The initialization result is ignored; loading the banner does not wait for it.
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		final FrameLayout adContainer=(FrameLayout) view.findViewById(R.id.adView);

		// Posted so the banner is requested after the container has gone through the current
		// layout pass.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				adView = AppController.getInstance().loadBannerAd(activity,adContainer);
			}
		});

		// Runs only when nothing is cached. It fetches the model, caches it as JSON and rebuilds
		// pager and tab strip; the new adapter's constructor also sets the subtitle.
		if(data==null){
			new DataLoader(false, 0, new DataLoadListener(){

				@Override
				public void onItemBound(CartResponse result, int ResultStatus){
					String jsonResponse = serializer.toJson(result,dataType);
					// ResultStatus is passed straight through to the cache along with the JSON.
					controller.setSettingModel(jsonResponse, ResultStatus);

					pagerAdapter = new ContactPagerAdapter(result);
					pager.setAdapter(pagerAdapter);
					tabStrip.setViewPager(pager);

				}
				@Override
				public void onOffsetChanged(int result, int ResultStatus){
				}
			});
		}

		return view;
	}

	/**
	 * Assigned by the runnable posted in onCreateView, so it stays null until that runs; every
	 * lifecycle hook below checks for null.
	 */
	public AdView adView;
	@Override
	public void onDestroy() {
		// Destroy ad.
		if (adView != null) {
			adView.setAdListener(null);
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
		ResourceReleaser.release();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroy ad.
		if (adView != null) {
			adView.setAdListener(null);
			adView.destroy();
			adView = null;
		}
		ResourceReleaser.release();
	}

	/**
	 * The ad pauses before the superclass call and resumes after it in onResume.
	 */
	@Override
	public void onPause() {
		// Pause ad.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume ad.
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Widens the dialog to the full screen width taken from AppController's display metrics. The
	 * height passed to setLayout is the window's current height attribute.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (null != dialog) {

			int mDialogWidth = dialog.getWindow().getAttributes().width;
			mDialogWidth = AppController.getInstance().getResources()
					.getDisplayMetrics().widthPixels;

			float mDialogHeight = 0;
			float pxHeight = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDialogHeight, getResources()
							.getDisplayMetrics());

			pxHeight = dialog.getWindow().getAttributes().height;

			dialog.getWindow().setLayout(mDialogWidth, (int) pxHeight);
		}
	}

	/**
	 * Builds two pages. Position 0 shows the call, email, chat and messaging rows; position 1
	 * shows the map. The adapter handles clicks on every row itself, and its arrays and text
	 * fields are rewritten whenever page 0 is instantiated.
	 */
	public class ContactPagerAdapter extends PagerAdapterBase implements
			PagerSlidingTabStrip.IconTabProvider, View.OnClickListener {

		/**
		 * One icon per tab. Its length also drives getCount, so adding a page means adding an icon
		 * and a case in instantiateItem.
		 */
		public final int[] pageIcons = new int[] { R.drawable.ic_tab_phone,
				R.drawable.ic_tab_location };

		public TextView contactName1;
		public TextView contactName2;
		public TextView contactName3;
		public TextView contactName4;
		public TextView contactName5;

		public TextView whatsAppName1;
		public TextView whatsAppName2;
		public TextView whatsAppName3;
		public TextView whatsAppName4;
		public TextView whatsAppName5;

		public TextView emailLabel1;
		public TextView emailLabel2;
		public TextView emailLabel3;
		public TextView emailLabel4;
		public TextView emailLabel5;

		/**
		 * Trimmed entries, each kept at its index in the comma-separated source. Blank entries
		 * leave null slots, and onClick reads slots 0 to 4 by row.
		 */
		public String phoneNumbers[];
		public String whatsAppNumbers[];
		public String emailAddresses[];
		public final CartResponse pageData;

		/**
		 * Sets the subtitle to the name in brackets, so "Shop" is shown as "[Shop]"; with null
		 * data the subtitle is not touched.
		 */
		public ContactPagerAdapter(CartResponse data) {
			pageData=data;
			if(pageData!=null)
				subtitleView.setText("["+pageData.name+"]");
		}
		@Override
		public int getPageIconResId(int i) {
			return pageIcons[i];
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return pageIcons.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent; the view is attached by addView at the end of this
			// method.
			View v = inflater
					.inflate(
							R.layout.fragment_quick_contact_pager_items,
							null);
			ScrollView callView=(ScrollView)v.findViewById(R.id.call_view);
			FrameLayout mapView=(FrameLayout)v.findViewById(R.id.map_view);
			
			TextView whatsAppHeading=(TextView)v.findViewById(R.id.textView_whatapp_heading);
			
			RelativeLayout contactLayout1 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contact1);
			RelativeLayout contactLayout2 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contact2);
			RelativeLayout contactLayout3 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contact3);
			RelativeLayout contactLayout4 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contact4);
			RelativeLayout contactLayout5 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contact5);

			contactLayout1.setOnClickListener(this);
			contactLayout2.setOnClickListener(this);
			contactLayout3.setOnClickListener(this);
			contactLayout4.setOnClickListener(this);
			contactLayout5.setOnClickListener(this);

			RelativeLayout emailLayout1 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contactemail1);
			RelativeLayout emailLayout2 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contactemail2);
			RelativeLayout emailLayout3 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contactemail3);
			RelativeLayout emailLayout4 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contactemail4);
			RelativeLayout emailLayout5 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contactemail5);
			RelativeLayout emailLayout6 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_contactemail6);

			emailLayout1.setOnClickListener(this);
			emailLayout2.setOnClickListener(this);
			emailLayout3.setOnClickListener(this);
			emailLayout4.setOnClickListener(this);
			emailLayout5.setOnClickListener(this);
			emailLayout6.setOnClickListener(this);

			emailLabel1 = (TextView) v
					.findViewById(R.id.textView_contactemail1);
			emailLabel2 = (TextView) v
					.findViewById(R.id.textView_contactemail2);
			emailLabel3 = (TextView) v
					.findViewById(R.id.textView_contactemail3);
			emailLabel4 = (TextView) v
					.findViewById(R.id.textView_contactemail4);
			emailLabel5 = (TextView) v
					.findViewById(R.id.textView_contactemail5);

			RelativeLayout whatsAppLayout1 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_whatapp_contact1);
			RelativeLayout whatsAppLayout2 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_whatapp_contact2);
			RelativeLayout whatsAppLayout3 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_whatapp_contact3);
			RelativeLayout whatsAppLayout4 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_whatapp_contact4);
			RelativeLayout whatsAppLayout5 = (RelativeLayout) v
					.findViewById(R.id.linearLayout_whatapp_contact5);

			whatsAppLayout1.setOnClickListener(this);
			whatsAppLayout2.setOnClickListener(this);
			whatsAppLayout3.setOnClickListener(this);
			whatsAppLayout4.setOnClickListener(this);
			whatsAppLayout5.setOnClickListener(this);

			contactName1 = (TextView) v.findViewById(R.id.textView_contact1);
			contactName2 = (TextView) v.findViewById(R.id.textView_contact2);
			contactName3 = (TextView) v.findViewById(R.id.textView_contact3);
			contactName4 = (TextView) v.findViewById(R.id.textView_contact4);
			contactName5 = (TextView) v.findViewById(R.id.textView_contact5);

			whatsAppName1 = (TextView) v.findViewById(R.id.textView_whatapp_contact1);
			whatsAppName2 = (TextView) v.findViewById(R.id.textView_whatapp_contact2);
			whatsAppName3 = (TextView) v.findViewById(R.id.textView_whatapp_contact3);
			whatsAppName4 = (TextView) v.findViewById(R.id.textView_whatapp_contact4);
			whatsAppName5 = (TextView) v.findViewById(R.id.textView_whatapp_contact5);
			
			TextView address=(TextView) v.findViewById(R.id.textView_address);
			String url="https://maps.google.co.in/maps?z=12&t=m&q=Sample Trading Store, 1 Example Street, Sampleville";
			WebView mapWebView=(WebView)v.findViewById(R.id.webView_map);
			final MaterialProgressBar progressBar=(MaterialProgressBar)v.findViewById(R.id.materialprogress);


			// JavaScript is enabled for the map, and the plain WebViewClient keeps navigation
			// inside the WebView. This setup and the load run for both positions, though only
			// position 1 shows the map.
			mapWebView.getSettings().setJavaScriptEnabled(true);
			mapWebView.setHorizontalScrollBarEnabled(false);
			mapWebView.setWebViewClient(new WebViewClient());
			mapWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mapWebView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int progress) {
					super.onProgressChanged(view, progress);
					if(progress>=1)
						progressBar.setVisibility(View.VISIBLE);
					if(progress==100)
						progressBar.setVisibility(View.GONE);
				}
			});
			mapWebView.loadUrl(url);

			switch (position) {
			case 0:

				callView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				if (pageData != null) {

					// All rows start hidden, and only non-blank entries among the first five show
					// their row again. The sixth email row, which opens chat, is never hidden
					// here.
					emailLayout1.setVisibility(View.GONE);
					emailLayout2.setVisibility(View.GONE);
					emailLayout3.setVisibility(View.GONE);
					emailLayout4.setVisibility(View.GONE);
					emailLayout5.setVisibility(View.GONE);
					// Example: "p, ,q" splits into three parts. Index 0 shows row 1. Index 1 is
					// blank, so emailAddresses[1] stays null and row 2 stays hidden. Index 2 shows
					// row 3. Entries after the fifth are stored but get no row.
					List<String> emails = Arrays.asList(pageData.emails.split(","));
					emailAddresses = new String[emails.size()];
					for (int i = 0; i < emails.size(); i++) {
						if (!emails.get(i).trim().equals("")) {
							emailAddresses[i] = emails.get(i).trim();
							switch (i) {
							case 0:
								emailLayout1.setVisibility(View.VISIBLE);
								emailLabel1.setText(emails.get(i).trim());
								break;
							case 1:
								emailLayout2.setVisibility(View.VISIBLE);
								emailLabel2.setText(emails.get(i).trim());
								break;
							case 2:
								emailLayout3.setVisibility(View.VISIBLE);
								emailLabel3.setText(emails.get(i).trim());
								break;
							case 3:
								emailLayout4.setVisibility(View.VISIBLE);
								emailLabel4.setText(emails.get(i).trim());
								break;
							case 4:
								emailLayout5.setVisibility(View.VISIBLE);
								emailLabel5.setText(emails.get(i).trim());
								break;
							}
						}
					}
					address.setText(pageData.address);
				}
				if (pageData != null) {
					contactLayout1.setVisibility(View.GONE);
					contactLayout2.setVisibility(View.GONE);
					contactLayout3.setVisibility(View.GONE);
					contactLayout4.setVisibility(View.GONE);
					contactLayout5.setVisibility(View.GONE);


					whatsAppLayout1.setVisibility(View.GONE);
					whatsAppLayout2.setVisibility(View.GONE);
					whatsAppLayout3.setVisibility(View.GONE);
					whatsAppLayout4.setVisibility(View.GONE);
					whatsAppLayout5.setVisibility(View.GONE);

					// Phone numbers follow the same rule as the emails. Messaging numbers follow
					// it too, but only when that field is not empty.
					String data=pageData.phoneNumbers;
					String whatsappData=pageData.whatsAppNumbers;
					List<String> contacts = Arrays.asList(data.split(","));
					List<String> watsAppContacts = Arrays.asList(whatsappData.split(","));
					phoneNumbers = new String[contacts.size()];
					for (int i = 0; i < contacts.size(); i++) {
						if (!contacts.get(i).trim().equals("")) {
							phoneNumbers[i] = contacts.get(i).trim();
							switch (i) {
							case 0:
								contactLayout1.setVisibility(View.VISIBLE);
								contactName1.setText(contacts.get(i).trim());
								break;
							case 1:
								contactLayout2.setVisibility(View.VISIBLE);
								contactName2.setText(contacts.get(i).trim());
								break;
							case 2:
								contactLayout3.setVisibility(View.VISIBLE);
								contactName3.setText(contacts.get(i).trim());
								break;
							case 3:
								contactLayout4.setVisibility(View.VISIBLE);
								contactName4.setText(contacts.get(i).trim());
								break;
							case 4:
								contactLayout5.setVisibility(View.VISIBLE);
								contactName5.setText(contacts.get(i).trim());
								break;
							}
						}
					}
					
					// Splitting "" yields one empty element, so the raw string is tested instead.
					// A value made only of spaces passes this test and shows the heading with no
					// rows.
					if (!whatsappData.equals("")) {
						whatsAppNumbers = new String[watsAppContacts.size()];
						whatsAppHeading.setVisibility(View.VISIBLE);
						for (int i = 0; i < watsAppContacts.size(); i++) {
							if (!watsAppContacts.get(i).trim().equals("")) {
								whatsAppNumbers[i] = watsAppContacts.get(i).trim();
								switch (i) {
								case 0:
									whatsAppLayout1.setVisibility(View.VISIBLE);
									whatsAppName1.setText(watsAppContacts.get(i).trim());
									break;
								case 1:
									whatsAppLayout2.setVisibility(View.VISIBLE);
									whatsAppName2.setText(watsAppContacts.get(i).trim());
									break;
								case 2:
									whatsAppLayout3.setVisibility(View.VISIBLE);
									whatsAppName3.setText(watsAppContacts.get(i).trim());
									break;
								case 3:
									whatsAppLayout4.setVisibility(View.VISIBLE);
									whatsAppName4.setText(watsAppContacts.get(i).trim());
									break;
								case 4:
									whatsAppLayout5.setVisibility(View.VISIBLE);
									whatsAppName5.setText(watsAppContacts.get(i).trim());
									break;
								}
							}
						}
						
					}else{
						whatsAppHeading.setVisibility(View.GONE);
						
					}
					

					
					}
				
				break;
			case 1:

				callView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				break;
			}

			// Index 0 puts the page at the front of the container's children.
			container.addView(v, 0);
			return v;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearLayout_contact1:
				callNumber(phoneNumbers[0]);
				break;
			case R.id.linearLayout_contact2:
				callNumber(phoneNumbers[1]);
				break;
			case R.id.linearLayout_contact3:
				callNumber(phoneNumbers[2]);
				break;
			case R.id.linearLayout_contact4:
				callNumber(phoneNumbers[3]);
				break;
			case R.id.linearLayout_contact5:
				callNumber(phoneNumbers[4]);
				break;
			case R.id.linearLayout_contactemail1:
				sendEmail(QuickContactFragment.this, emailAddresses[0]);
				break;
			case R.id.linearLayout_contactemail2:
				sendEmail(QuickContactFragment.this, emailAddresses[1]);
				break;
			case R.id.linearLayout_contactemail3:
				sendEmail(QuickContactFragment.this, emailAddresses[2]);
				break;
			case R.id.linearLayout_contactemail4:
				sendEmail(QuickContactFragment.this, emailAddresses[3]);
				break;
			case R.id.linearLayout_contactemail5:
				sendEmail(QuickContactFragment.this, emailAddresses[4]);
				break;
			case R.id.linearLayout_contactemail6:
				
				// The cached model is read again at tap time instead of using pageData, so a model
				// cached after the pager was built is used.
				CartResponse chatSettings = AppUtils.loadSettingModel(false, getActivity(), 0);
				if(chatSettings != null && chatSettings.chatShow){
					Intent i = new Intent(getActivity(), ChatActivity.class);
					startActivity(i);
					getActivity().overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					MessageToaster.show(getActivity(), getString(R.string.chat_opt_not_available));	
				}
				
				break;
			case R.id.linearLayout_whatapp_contact1:
				// Every messaging row passes the same support string as the contact name.
				openWhatsAppChat(getString(R.string.offers_calling_whatsapp_support), whatsAppNumbers[0]);
				break;
			case R.id.linearLayout_whatapp_contact2:
				openWhatsAppChat(getString(R.string.offers_calling_whatsapp_support), whatsAppNumbers[1]);
				break;
			case R.id.linearLayout_whatapp_contact3:
				openWhatsAppChat(getString(R.string.offers_calling_whatsapp_support), whatsAppNumbers[2]);
				break;
			case R.id.linearLayout_whatapp_contact4:
				openWhatsAppChat(getString(R.string.offers_calling_whatsapp_support), whatsAppNumbers[3]);
				break;
			case R.id.linearLayout_whatapp_contact5:
				openWhatsAppChat(getString(R.string.offers_calling_whatsapp_support), whatsAppNumbers[4]);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Puts the single address in EXTRA_EMAIL of an ACTION_SENDTO mailto: intent, leaves subject
	 * and body empty, and shows it through a chooser titled "Send Email".
	 */
	public static void sendEmail(QuickContactFragment fragment, String emailId) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

		emailIntent.setType("message/rfc822");
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		fragment.startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}
	/**
	 * Holds the number while the contacts permission is missing; it is cleared once the chat
	 * intent has been started.
	 */
	public String pendingWhatsAppNumber;
	/**
	 * Looks the number up in contacts. If it is absent, inserts an account-less raw contact plus
	 * name and mobile-number rows in one batch. It then opens a smsto: chooser restricted to the
	 * package set on the intent.
	 */
	public void openWhatsAppChat(String contactPerson,String contactNumber){
		pendingWhatsAppNumber=contactNumber;
		// Without contacts permission it returns without opening anything, and
		// pendingWhatsAppNumber keeps the number.
		if(!AppUtils.checkContactsPermission(getActivity())){
			return;
		}

		Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactNumber));
		String[] projection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		Cursor cursor = activity.getContentResolver().query(lookupUri, projection, null, null, null);
		boolean contactExists;
		try {
			contactExists = cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if(!contactExists) {
			// Save the number as a contact so WhatsApp can open a chat with it
			ArrayList<ContentProviderOperation> ops = new ArrayList<>();
			// Back reference 0 points to the raw contact inserted by this first operation, so the
			// data rows attach to it; it must stay first in the batch.
			ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
			if (contactPerson != null) {
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactPerson)
						.build());
			}
			if (contactNumber != null) {
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactNumber)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());
			}
			// A failed insert is reported with a toast, but the chat intent below is still
			// started.
			try {
				getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Exception: " + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		Uri uri = Uri.parse("smsto:" + contactNumber);
		Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		i.setPackage("com.whatsapp");
		startActivity(Intent.createChooser(i, ""));
		pendingWhatsAppNumber=null;
	}


	/**
	 * Holds the requested number until a call is actually started.
	 */
	public String pendingCallNumber;
	@SuppressLint("HardwareIds")
	public void callNumber(String numbertoCall) {
		pendingCallNumber = numbertoCall;
		FragmentActivity callActivity = getActivity();
		// CALL_PHONE and READ_PHONE_STATE are checked one at a time, and both requests use request
		// code 4. Each missing permission returns early with pendingCallNumber still set, so the
		// call only goes ahead when both are already granted at tap time.
		if (ContextCompat.checkSelfPermission(callActivity,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(callActivity,
					new String[] { Manifest.permission.CALL_PHONE }, 4);
			return;
		}


		FragmentActivity phoneStateActivity = getActivity();
		if (ContextCompat.checkSelfPermission(phoneStateActivity,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(phoneStateActivity,
					new String[] { Manifest.permission.READ_PHONE_STATE }, 4);
			return;
		} 

		// A null line number is treated as no usable line: a toast is shown, no call starts and
		// pendingCallNumber stays set. Otherwise ACTION_CALL dials the number directly.
		TelephonyManager tMgr=(TelephonyManager)activity.getSystemService(activity.TELEPHONY_SERVICE);
		if(tMgr.getLine1Number()==null){
			ToastUtils.show(activity, R.string.action_could_not_completed, activity,Toast.LENGTH_LONG);
			
		}else{
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ numbertoCall)));
			pendingCallNumber=null;
		}
	}

}
