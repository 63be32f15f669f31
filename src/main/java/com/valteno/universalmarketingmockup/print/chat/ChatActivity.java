/*
 * Runs a one-to-one text chat between this device's user and an admin, keeping each conversation
 * in a per-peer table reached through ChatDatabase. onCreate wires the views and a contact form
 * that blocks the chat until name, mobile and email are stored in PrefsManager. It also sets up
 * the search toolbar and the countdown banner, then loads the newest 40 stored messages through
 * loadMessages. Sending runs onClick, then sendMessage, which stores the row and shows it;
 * incoming messages and delivery updates arrive as local broadcasts that are registered only
 * between onResume and onPause. Loaded, sent and received messages all reach the list through
 * addMessage, which also inserts the date headers and records each item in messagesById.
 * Long-press selection opens an action mode for copy and reply, and the reply target travels as
 * the send button's tag.
 */
package com.valteno.universalmarketingmockup.print.chat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.ChatConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BannerAdRunnable;
import unnamed.ChatDatabase;
import unnamed.ChatListItem;
import unnamed.HeaderItem;
import unnamed.ChatMessageAdapter;
import unnamed.ChatMessageItem;
import unnamed.ChatItemLongClickListener;
import unnamed.CountryPickerDialog;
import unnamed.CountdownHideListener;
import unnamed.FcmPushSender;
import unnamed.ImageLoader2;
import unnamed.LocalDatabase;
import unnamed.MessageClickListener;
import unnamed.MessageInputWatcher;
import unnamed.MessageToaster;
import unnamed.NetworkUtils;
import unnamed.PrefsManager;
import unnamed.StringUtils;
import unnamed.TextSanitizer;
import unnamed.TransferListener;

/**
 * Serves as the click listener for both the send and attach buttons; onClick tells them apart by
 * view id.
 */
public class ChatActivity
        extends AppCompatActivity
        implements View.OnClickListener {

  /**
   * Replaced on every loadMessages call by a new adapter over messages, so the adapter built in
   * onCreate over messageList is only the first one attached.
   */
  public ChatMessageAdapter adapter;
  /**
   * Backing list for the adapter that loadMessages installs; onPrepareActionMode indexes it
   * directly by selected position.
   */
  public ArrayList<ChatListItem> messages = new ArrayList<>();
  public ListView messagesListView;
  public EditText messageInput;
  public ImageButton sendButton;
  public ImageButton attachButton;

  /**
   * Both timing fields are written only by timerRunnable.
   */
  public long startTime = 0L;
  public long elapsedTime = 0L;
  /**
   * Used only by timerRunnable; send work goes through mainHandler instead.
   */
  public Handler handler  = new Handler(Looper.getMainLooper());

  /**
   * Header row inflated in onCreate and attached only when more than 40 messages are stored;
   * loadMoreDatas hides it once the last page is reached.
   */
  public ViewGroup loadMoreLayout;
  /**
   * Row offset for the next LIMIT query; grows by 40 per load-more.
   */
  public int loadOffset = 0;
  /**
   * Running count of rows treated as loaded: starts at 40, grows by 40 per page, and drops to the
   * stored total when fewer than 40 rows exist.
   */
  public int pageSize = 40;

  /**
   * The same list object is stored in AppController.paymentOptions in onCreate; onResume reassigns
   * this field from that value.
   */
  public ArrayList<ChatListItem> messageList;
  /**
   * Non-null only while the selection action mode is showing; onDestroyActionMode clears it so a
   * later selection can start a new mode.
   */
  public ActionMode actionMode;
  /**
   * Taken from the "message_guid" intent extra, so it is null when the extra is absent; it is
   * stored with each online send and given to FcmPushSender.
   */
  public String messageGuid;
  public PrefsManager userPrefs;
  /**
   * Dial prefix joined to the typed mobile number with a space when the form is saved, e.g. "+91
   * 9876543210"; the country picker replaces it.
   */
  public String cuntryCode = "+91";
  public View userDetailsLayout;
  public TextInputLayout nameLayout;
  public TextInputLayout phoneLayout;
  public TextInputLayout emailLayout;
  public EditText nameInput;
  public EditText mobileInput;
  public EditText emailInput;
  public Button setupChatButton;

  /**
   * Summary in the form "name (mobile) (email)", shown as the subtitle and passed to
   * FcmPushSender; it stays null until details are known.
   */
  public String userInfoText;
  public TextView countryCodeView;
  public ImageView countryFlagView;

  public RelativeLayout replyOfLayout;
  public TextView replyOfNameView;
  public TextView replyOfMessageView;
  public ImageButton overflowButton;

  public RelativeLayout countdownLayout;
  public ProgressBar countdownProgress;
  public TextView countdownText;
  /**
   * Created by startCountdown and cancelled in onViewBackPressed.
   */
  public CountDownTimer countdownTimer;

  public final    Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Static, so the value outlives a single activity; onCreate overwrites it with ANDROID_ID, and
   * loaded rows whose sender_id differs from it are treated as incoming.
   */
  public static    String  userId       = "ummuserid";
  /**
   * Static peer id that also names the message table; it changes only when the launching intent
   * carries a "userid" extra, otherwise the previous value stays.
   */
  public static    String  adminId     = "ummadminid";

  // Declare the ad view
  public AdView adView;

  /**
   * Every item passed to addMessage is stored under its conversationId, and a later item with the
   * same id replaces the earlier one; the receiver uses it to mark delivery.
   */
  public HashMap<String, ChatListItem> messagesById = new HashMap<>();

  public int pendingFlags;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and setContentView so that every view inflated below
    // picks it up.
    super.setTheme(AppController.getInstance().theme.styleRes);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_activity);
    NotificationManager mNotifyMgr =
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Clears all of this app's notifications as soon as the chat opens.
    mNotifyMgr.cancelAll();

    replyOfLayout = findViewById(R.id.reply_of_lay);
    replyOfNameView = findViewById(R.id.reply_of_textViewName);
    replyOfMessageView = findViewById(R.id.reply_of_textViewMessage);
    ImageButton closeRelly = findViewById(R.id.imageButton_close);
    // Closing the reply strip also clears the send button's tag, so the next send is no longer a
    // reply.
    closeRelly.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        replyOfLayout.setVisibility(View.GONE);
        sendButton.setTag(null);
      }
    });

    AppCompatImageView imageView =  findViewById(R.id.footer_img);
    ImageLoader2 imageLoader = new ImageLoader2(ChatActivity.this);
    // Loads the footer image from a remote address through ImageLoader2, with a local drawable
    // passed in as well.
    imageLoader.displayImage(
            "http://images.example/resources/img/appimages//UMM%20files/ChatBotHelpImageFile/Cutomer%20Help.jpg",
            imageView,
            R.drawable.dummy_background_img1,
            null);

    nameLayout = findViewById(R.id.lay_name);
    phoneLayout = findViewById(R.id.lay_phone_num);
    emailLayout = findViewById(R.id.lay_email_adddress);
    Intent intent1 = getIntent();
    messageGuid = intent1.getStringExtra("message_guid");
    // Retrieve data from SharedPreferences
    userPrefs = PrefsManager.getInstance(ChatActivity.this);
    userDetailsLayout = findViewById(R.id.lay_user_details);
    emailInput = findViewById(R.id.email_address);
    overflowButton = findViewById(R.id.button_overflow);
    TextView userDetailTextView = findViewById(R.id.textView_sub_title);
    mobileInput = findViewById(R.id.mobile_no);
    nameInput = findViewById(R.id.name);


    setupChatButton = findViewById(R.id.button_setup_chat);
    countryCodeView = findViewById(R.id.textView_name_code);
    countryFlagView = findViewById(R.id.imagecounflag);
    final CountryPickerDialog picker = CountryPickerDialog.newInstance("Select Country");
    // The picker hands back the chosen dial number, which becomes cuntryCode for the form; the
    // label shows the code and number, and the flag is updated before the dialog closes.
    picker.transferListener = new TransferListener() {
      @Override
      public void onTransfer(String cName, String cCode, String cNumber, int cFlag) {
        cuntryCode = cNumber;
        countryCodeView.setText("(" + cCode + ")" + "  " + cNumber);
        countryFlagView.setImageResource(cFlag);
        picker.dismiss();
      }
    };
    // Tapping the country row opens the picker under the tag "COUNTRY_PICKER".
    View rlClick = findViewById(R.id.rlClickConsumer);
    rlClick.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        picker.show(ChatActivity.this.getSupportFragmentManager(), "COUNTRY_PICKER");
      }
    });

    TextView textView_head = findViewById(R.id.textView_head);
    textView_head.setText(getString(R.string.chat_with_us));
    final EditText searchInput = findViewById(R.id.editext_search);
    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is consumed; any other action returns false so the default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          StringUtils.builder("onEditorAction: messageEditText.getText() ")
                  .append(messageInput.getText());
          if (messageInput.getText().length() > 1) {
            adapter.setSearchText(messageInput.getText().toString());
            adapter.notifyDataSetChanged();
          }

          return true;
        }
        return false;
      }
    });
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text becomes the live filter; clearing the field removes the filter and
        // resets searchIndex to 0.
        if (s.length() > 0 && adapter != null) {
          adapter.setSearchText(s.toString());
          adapter.notifyDataSetChanged();
        } else {
          adapter.setSearchText(null);
          adapter.searchIndex = 0;
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    overflowButton.setImageResource(R.drawable.ic_search_white);
    // Swaps the chat footer for the search toolbar, empties any previous query, focuses the field
    // and forces the soft keyboard open.
    overflowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        findViewById(R.id.chat_footer).setVisibility(View.GONE);
        findViewById(R.id.search_toobar).setVisibility(View.VISIBLE);

        searchInput.setText("");
        if (AppUtils.downloadInProgress) {
        }
        if (searchInput != null) {
          searchInput.setSelection(searchInput.length());
          searchInput.requestFocus();
          InputMethodManager inputMethodManager =
                  (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
          inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
      }
    });
    findViewById(R.id.imageButton_up).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The up button passes 0 and the down button passes 1 to adapter.search, and both hide the
        // keyboard so the list is not covered.
        adapter.search(0);
        AppUtils.hideKeyboard(ChatActivity.this);
      }
    });
    findViewById(R.id.imageButton_down).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        adapter.search(1);
        AppUtils.hideKeyboard(ChatActivity.this);
      }
    });


    // For this session the device's ANDROID_ID becomes the sender id of outgoing messages.
    String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    userId = androidId;

    // The extras are null-checked first because a launch intent can carry no bundle at all.
    if (getIntent() != null && getIntent().getExtras() != null && getIntent()
            .getExtras()
            .containsKey("userid")) {
      String adminid = getIntent().getStringExtra("userid");
      adminId = adminid;
    }

    userPrefs.getChatUserName();
    userPrefs.getChatUserEmail();
    userPrefs.getChatUserMobile();
    // Prefills the form with whatever details were saved earlier.
    nameInput.setText(userPrefs.getChatUserName());
    emailInput.setText(userPrefs.getChatUserEmail());
    mobileInput.setText(userPrefs.getChatUserMobile());

    final TextView skip = findViewById(R.id.textView_skip);
    skip.setText(getString(R.string.not_you));
    // "Not you" empties only the form fields; the stored preferences stay until the form is
    // submitted again.
    skip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        nameInput.setText("");
        emailInput.setText("");
        mobileInput.setText("");
      }
    });


    countdownProgress = findViewById(R.id.progressBarCircle);
    countdownText = findViewById(R.id.textViewTime);
    countdownLayout = findViewById(R.id.lay_countdown_timer);
    Random random = new Random();
    // nextInt(4) yields 0 to 3, so the countdown lasts 5 to 8 seconds; a roll of 2 gives 7 and
    // countdownMillis 7000. This overwrites the 60000 default set by the field initializer.
    int randomNumber = random.nextInt(4) + 5;
    countdownMillis = randomNumber * 1000;


    // && binds tighter than ||, so the form shows when any of the three stored values is non-null
    // and empty; a null value alone does not trigger it, and three nulls lead to the chat branch.
    if (userPrefs.getChatUserName() != null && userPrefs.getChatUserName()
            .equals("") || userPrefs.getChatUserEmail() != null && userPrefs.getChatUserEmail()
            .equals("") || userPrefs.getChatUserMobile() != null && userPrefs.getChatUserMobile().equals("")) {

      Cursor cursor = null;
      try {
        // Prefills only when the login table holds exactly one row; the user_name column goes into
        // the name field and user_emailid into the email field.
        cursor = LocalDatabase.getInstance().queryLoginInfo();
        int count = cursor.getCount();
        cursor.moveToFirst();
        if (count == 1) {
          String userid = cursor.getString(cursor.getColumnIndex("user_emailid"));
          String pwd = cursor.getString(cursor.getColumnIndex("user_name"));
          if (count == 1 && userid != null && pwd != null) {
            nameInput.setText(pwd);
            emailInput.setText(userid);
            skip.setVisibility(View.VISIBLE);
            // The search button is hidden while the form is on screen.
            overflowButton.setVisibility(View.GONE);
          }
        }
      } finally {
        // The cursor is closed in finally so it is released even when reading a column throws.
        if (cursor != null) {
          cursor.close();
        }
      }


      userDetailsLayout.setVisibility(View.VISIBLE);
      countdownLayout.setVisibility(View.GONE);
      // ADJUST_PAN lets the keyboard pan over the form, while the chat branch uses ADJUST_RESIZE
      // so the message list shrinks above the keyboard.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
      userDetailTextView.setText(getString(R.string.ask_bargaining));
      userDetailTextView.setVisibility(View.VISIBLE);
    } else {


      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      userDetailsLayout.setVisibility(View.GONE);
      ChatDatabase chatDatabase = ChatDatabase.getInstance();
      // The countdown banner runs only when countUnreadMessages returns 0; any other count hides
      // it.
      int unreadCount = chatDatabase.countUnreadMessages(adminId, "1");
      if (unreadCount == 0) {
        startCountdown();
      } else {
        countdownLayout.setVisibility(View.GONE);
      }

      userInfoText = userPrefs.getChatUserName() +
              " (" + userPrefs.getChatUserMobile() + ") " +
              "(" + userPrefs.getChatUserEmail() + ")";
      skip.setVisibility(View.GONE);
      userDetailTextView.setText(userInfoText);
      userDetailTextView.setVisibility(View.VISIBLE);
      overflowButton.setVisibility(View.VISIBLE);
    }

    // Horizontal scrolling together with the selected state lets a marquee-ellipsized subtitle
    // scroll through long user details.
    userDetailTextView.setHorizontallyScrolling(true);
    userDetailTextView.setSelected(true);


    setupChatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String mobile = mobileInput.getText().toString();

        // Checks run in order: mobile longer than 9 characters, then a name of at least 2
        // characters, then the email. The first failure shows its error and toast and stops, but
        // fields that passed are already saved. A 5-digit mobile fails at once; "9876543210"
        // passes and is saved as "+91 9876543210" with the default code.
        if (mobile.length() > 9) {
          phoneLayout.setErrorEnabled(false);
          userPrefs.setChatUserMobile(cuntryCode + " " + mobile);

          if (!name.equals("") && name.length() >= 2) {
            nameLayout.setErrorEnabled(false);
            // The name is written through the shared editor and committed synchronously before
            // userInfoText is rebuilt from the stored values.
            userPrefs.editor.putString("chat_user_name", name);
            userPrefs.editor.commit();

            if (AppUtils.isValidEmail(email)) {
              emailLayout.setErrorEnabled(false);
              userPrefs.setChatUserEmail(email);

              userInfoText = userPrefs.getChatUserName() +
                      " (" + userPrefs.getChatUserMobile() + ") " +
                      "(" + userPrefs.getChatUserEmail() + ")";

              // On success the form and keyboard are dismissed, the window switches to resize mode
              // and the countdown starts, matching the state onCreate sets for returning users.
              userDetailsLayout.setVisibility(View.GONE);
              InputMethodManager imm =
                      (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(userDetailsLayout.getWindowToken(), 0);
              getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
              startCountdown();
              skip.setVisibility(View.GONE);
              userDetailTextView.setText(userInfoText);
              userDetailTextView.setVisibility(View.VISIBLE);
              overflowButton.setVisibility(View.VISIBLE);
            } else {
              emailLayout.setErrorEnabled(true);
              emailLayout.setError(getString(R.string.your_name));
              Toast.makeText(ChatActivity.this, getString(R.string.email_blank), Toast.LENGTH_SHORT)
                      .show();
            }
          } else {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.your_name));
            Toast.makeText(ChatActivity.this, getString(R.string.your_name), Toast.LENGTH_SHORT)
                    .show();
          }
        } else {
          phoneLayout.setErrorEnabled(true);
          phoneLayout.setError(getString(R.string.your_mobile_number));
          Toast.makeText(ChatActivity.this,
                  getString(R.string.your_mobile_number),
                  Toast.LENGTH_SHORT).show();

        }
      }
    });
    AppController appController = AppController.getInstance();
    // Stays true while this screen is up; onPause sets it to false and onResume sets it back.
    appController.pendingRestore = true;


    ChatDatabase mchatDatabase = ChatDatabase.getInstance();
    // Passes "0" to updateMessageHistoryUnread for the current peer on entry, as onBackPressed
    // does again on leaving.
    mchatDatabase.updateMessageHistoryUnread(adminId, "0");

    messagesListView = findViewById(R.id.messagesContainer);
    messageInput = findViewById(R.id.editMessage);
    attachButton = findViewById(R.id.button_addattachment);
    sendButton = findViewById(R.id.chatSendButton);
    sendButton.setOnClickListener(this);
    attachButton.setOnClickListener(this);

    FrameLayout adContainer = findViewById(R.id.adView);
    // The banner setup is deferred with post rather than run inline during onCreate.
    adContainer.post(new BannerAdRunnable(this, adContainer));

    // The parent is passed only for layout params; attachToRoot is false because addHeaderView
    // attaches the row itself.
    loadMoreLayout = (ViewGroup) this.getLayoutInflater().inflate(R.layout.chat_load_more_button,
            messagesListView,
            false);
    ChatDatabase chatDatabase = ChatDatabase.getInstance();
    Cursor cursor = chatDatabase.selectAllMessages(adminId);

    // The header is added only for more than 40 stored rows, so exactly 40 leaves no load-more
    // row; it is added before setAdapter, which older ListView versions require.
    if (cursor != null && cursor.getCount() > 40) {

      messagesListView.addHeaderView(loadMoreLayout, null, false);

    }

    messageList = new ArrayList<>();
    // AppController.paymentOptions and messageList are the same list object; onPause later
    // replaces that shared value with the adapter's items.
    appController.paymentOptions = messageList;
    adapter = new ChatMessageAdapter(this,
            getLayoutInflater(),
            appController.paymentOptions
    );

    messagesListView.setAdapter(adapter);

    // The first load uses offset 0 and an empty pageFrom, so the newest 40 rows are appended
    // oldest first.
    loadMessages(String.valueOf(loadOffset), "");

    messagesListView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
    messagesListView.setOnItemClickListener(new MessageClickListener(this));

    messageInput.addTextChangedListener(new MessageInputWatcher(this));

  }

  public final void loadMessages(String offset, String pageFrom) {
    try {

      // Each call attaches a new adapter over the messages field; because that list is a field,
      // rows added earlier stay and the new rows are added on top of them through addMessage.
      adapter = new ChatMessageAdapter(ChatActivity.this, getLayoutInflater(), messages);

      messagesListView.setAdapter(adapter);

      // The inner query takes 40 rows, newest first, starting at offset; an offset of "40" gives
      // the 41st to 80th newest. A normal load re-sorts them ascending so appending keeps time
      // order. Load-more keeps them newest first, because each row is inserted near the top and
      // older rows therefore end up above newer ones.
      String query = "select * from (select * from " +
              ChatDatabase.friendTableName(adminId) +
              " ORDER BY " +
              "MESSAGE_DATE_TIME" +
              " DESC LIMIT " +
              offset +
              "," +
              40 +
              ") ";
      if (!pageFrom.equals("loadmore")) {
        query += "ORDER BY " + "MESSAGE_DATE_TIME" + " ASC ";
      }

      Cursor cursor_msges = null;
      if (pageFrom.equals("loadmore")) {
        ChatDatabase chatDatabase = ChatDatabase.getInstance();
        cursor_msges = chatDatabase.database.rawQuery(query, null);

      } else {
        ChatDatabase chatDatabase = ChatDatabase.getInstance();
        cursor_msges = chatDatabase.database.rawQuery(query, null);
      }

      // An empty result adds nothing and leaves the list unchanged.
      if (cursor_msges.getCount() > 0) {
        cursor_msges.moveToFirst();
        do {
          String conversationId = cursor_msges.getString(cursor_msges.getColumnIndex("message_id"));
          String messageText = cursor_msges.getString(cursor_msges.getColumnIndex("content_value"));
          String myUserId = cursor_msges.getString(cursor_msges.getColumnIndex("sender_id"));
          String friendUserId = cursor_msges.getString(cursor_msges.getColumnIndex("receiver_id"));
          String messageMediaTypeId = cursor_msges.getString(cursor_msges.getColumnIndex("content_type_id"));
          String messageStatus = cursor_msges.getString(cursor_msges.getColumnIndex("isdelivered"));
          String dateTime = cursor_msges.getString(cursor_msges.getColumnIndex("message_date_time"));
          String custLogin = cursor_msges.getString(cursor_msges.getColumnIndex("custom_message_id"));
          String retryCount = cursor_msges.getString(cursor_msges.getColumnIndex("isfailed"));
          String isEdited = cursor_msges.getString(cursor_msges.getColumnIndex("isedited"));
          String isDeleted = cursor_msges.getString(cursor_msges.getColumnIndex("isdeleted"));
          String replyOfMsgId = cursor_msges.getString(cursor_msges.getColumnIndex("reply_of_msgid"));

          // A row is shown as incoming whenever its sender_id is not this device's userId.
          boolean incoming = !myUserId.equals(userId);
          // The date label and time label both come from the same message_date_time value, and
          // pageFrom is passed through so addMessage knows whether to prepend or append.
          addMessage(new ChatMessageItem(this,
                  conversationId,
                  messageText,
                  AppUtils2.formatDateLabel(dateTime),
                  incoming,
                  AppUtils2.formatTimeLabel(dateTime),
                  messageMediaTypeId,
                  myUserId,
                  friendUserId,
                  isEdited,
                  isDeleted,
                  messageStatus,
                  custLogin,
                  adminId,
                  replyOfMsgId),
                  pageFrom,
                  ""
          );
        } while (cursor_msges.moveToNext());
        cursor_msges.close();
      }
    } catch (Exception e) {
      // Any exception, for example a missing column, is printed and ends the load; rows already
      // added stay in the list.
      e.printStackTrace();
    }
  }

  /**
   * Gives the seconds part within the current minute, zero-padded to two digits: 65000 ms is 65 -
   * 60 = 5, so "05"; 7000 ms gives "07".
   */
  public static String formatSeconds(long timeInMilliseconds) {
    return String.format("%02d",
            TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
  }

  /**
   * Default used only if startCountdown ran before onCreate set the random 5 to 8 second value.
   */
  public long countdownMillis = 60000;

  /**
   * Shows the banner and ticks once per second, showing and setting progress to the whole seconds
   * left; with 7000 ms the first tick shows "07" and progress 7.
   */
  public final void startCountdown() {
    countdownLayout.setVisibility(View.VISIBLE);
    countdownTimer = new CountDownTimer(countdownMillis, 1000) {
      public void onTick(long millisUntilFinished) {

        countdownText.setText(ChatActivity.formatSeconds(millisUntilFinished));
        countdownProgress.setProgress((int) (millisUntilFinished / 1000));
      }

      public void onFinish() {

        // On finish the text and progress are reset to the full duration and the maximum is set to
        // match, e.g. 7 for 7000 ms.
        countdownText.setText(ChatActivity.formatSeconds(countdownMillis));
        countdownProgress.setMax((int) countdownMillis / 1000);
        countdownProgress.setProgress((int) countdownMillis / 1000);

        // Slides the banner down by 5.2 times its own height over 400 ms; fillAfter keeps it in
        // the moved position, and CountdownHideListener receives the animation's events.
        Animation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                5.2f);


        translateAnim.setDuration(400);
        translateAnim.setFillAfter(true);
        translateAnim.setFillEnabled(true);
        countdownLayout.startAnimation(translateAnim);
        translateAnim.setAnimationListener(new CountdownHideListener(ChatActivity.this));
      }
    }.start();
    countdownTimer.start();
  }

  /**
   * Takes a View so it fits a click handler. With 100 stored rows, the first call sets offset 40
   * and pageSize 80; ss is 20, r is 40 - (100 % 40) = 20 and s is 140, so the header stays and
   * rows 41 to 80 load. The next call sets offset 80 and pageSize 120; ss is -20 and s is 100,
   * equal to the count, so the header hides and rows 81 to 100 load.
   */
  public void loadMoreDatas(View view) {

    ChatDatabase chatDatabase = ChatDatabase.getInstance();
    Cursor cursor = chatDatabase.selectAllMessages(adminId);
    // With fewer than 40 stored rows, pageSize shrinks to that count so the following check still
    // passes.
    if (cursor != null && cursor.getCount() < 40) {

      pageSize = cursor.getCount();

    }

    if (cursor != null && cursor.getCount() >= pageSize) {

      loadOffset = loadOffset + 40;
      pageSize = pageSize + 40;

      int ss = cursor.getCount() - pageSize;
      int r =
              40 - ((cursor.getCount()) % 40);
      int s = cursor.getCount() + r + ss;

      // s equals the count exactly when r + ss is 0, that is when the stored total minus pageSize
      // equals minus the shortfall to the next multiple of 40.
      if (cursor.getCount() == s) {
        loadMoreLayout.setVisibility(View.GONE);
      }
      loadMessages(String.valueOf(loadOffset), "loadmore");

    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Marks the peer's history before leaving, then shares the same exit path as the toolbar's
    // back view.
    ChatDatabase chatDatabase = ChatDatabase.getInstance();
    chatDatabase.updateMessageHistoryUnread(adminId, "0");
    onViewBackPressed(null);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.chatSendButton) {
      // Send work is posted to the main handler, and the connection is checked again inside the
      // posted task.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (NetworkUtils.isConnected()) {
            String messageText = messageInput.getText().toString();
            String sanitizedMessageText = TextSanitizer.sanitize(messageText);

            // Emptiness is judged on the raw text after trimming, so whitespace-only input sends
            // nothing and leaves the field as it was.
            if (messageText.trim().length() == 0) {
              return;
            }
            if (NetworkUtils.isConnected()) {
              messageInput.setText("");
            }
            // view here is the send button, whose tag holds the conversationId chosen through
            // Reply; it is cleared and the strip hidden after sending so only one message is
            // marked as a reply.
            if (view.getTag() != null) {
              String replyOfId = view.getTag().toString();
              String messageid = ChatConfig.randomId();
              System.out.println(".v.getTag() !..messageid......" + messageid);

              AppUtils2.currentTimestamp();
              sendMessage(sanitizedMessageText, adminId, messageid, AppUtils2.currentTimestamp(), replyOfId);

              view.setTag(null);
              replyOfLayout.setVisibility(View.GONE);
            } else {
              String messageid = ChatConfig.randomId();
              AppUtils2.currentTimestamp();
              sendMessage(sanitizedMessageText, adminId, messageid, AppUtils2.currentTimestamp(), null);

            }

          } else {
            // Offline taps only show a toast, so from this path sendMessage is reached only after
            // a connected check.
            MessageToaster.show(ChatActivity.this,
                    getString(R.string.no_internet_connection));
          }
        }
      });

    } else if (view.getId() == R.id.button_addattachment) {
      // The attach button shows a coming-soon message and does nothing else.
      MessageToaster.show(ChatActivity.this,
              getString(R.string.coming_soon));
    }
  }

  /**
   * The outgoing row is stored first, then shown through addMessage with incoming false. Only the
   * online branch creates the peer table if missing and constructs FcmPushSender. The offline
   * branch stores and shows the message without FcmPushSender and passes "0" where the online
   * branch passes messageGuid.
   */
  public void sendMessage(String messageText,
                   String friendUserId,
                   String messageId,
                   String time,
                   String replyOfId) {

    ChatMessageItem mchatMessageItem;

    if (NetworkUtils.isConnected()) {
      Objects.toString(ChatDatabase.getInstance());

          ChatDatabase chatDatabase = ChatDatabase.getInstance();
          // The peer's table is created on first send so the insert below has a table to write to.
          if (!chatDatabase.tableExists(friendUserId)) {
            ChatDatabase.getInstance().createMessageTable(friendUserId);
          }

          ChatDatabase.getInstance()
                  .insertMessageHistory(messageId,
                          String.valueOf(userId),
                          String.valueOf(friendUserId),
                          messageText,
                          "textmessage",
                          ChatConfig.sentStatus,
                          "0",
                          friendUserId,
                          time,
                          messageGuid,
                          ChatConfig.deliveredStatus,
                          "0", "0", "0",replyOfId);

          mchatMessageItem = new ChatMessageItem(ChatActivity.this,
                  messageId,
                  messageText,
                  AppUtils2.formatDateLabel(time),
                  false,
                  AppUtils2.formatTimeLabel(time),
                  "textmessage",
                  String.valueOf(userId),
                  String.valueOf(friendUserId),
                  "0",
                  "0",
                  ChatConfig.sentStatus,
                  messageGuid,
                  friendUserId,replyOfId);

          addMessage(mchatMessageItem, "", "");
          // FcmPushSender receives the adapter and the new item along with the ids, text, user
          // summary and reply target.
          FcmPushSender fcmPushSender = new FcmPushSender(ChatActivity.this,
                  adapter,
                  mchatMessageItem,
                  messageId,
                  time,
                  userInfoText,
                  userId,
                  friendUserId,
                  "textmessage",
                  messageText,
                  messageGuid,
                  replyOfId
                  );

    } else {
      ChatDatabase.getInstance()
              .insertMessageHistory(messageId,
                      String.valueOf(userId),
                      String.valueOf(friendUserId),
                      messageText,
                      "textmessage",
                      ChatConfig.sentStatus,
                      "0",
                      friendUserId,
                      time,
                      messageGuid,
                      ChatConfig.deliveredStatus,
                      "0", "0", "0",replyOfId);

      ChatMessageItem mchatMessageItem1 = new ChatMessageItem(ChatActivity.this,
              messageId,
              messageText,
              AppUtils2.formatDateLabel(time),
              false,
              AppUtils2.formatTimeLabel(time),
              "textmessage",
              String.valueOf(userId),
              String.valueOf(friendUserId),
              "0",
              "0",
              ChatConfig.sentStatus,
              "0",
              friendUserId,replyOfId);
      addMessage(mchatMessageItem1, "", "");

    }
  }

  public void onViewBackPressed(View view) {
    // The countdown is cancelled first so its callbacks do not run after the screen closes.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }

    // When the app is marked as resumed, a back press with the search toolbar open only closes the
    // search and restores the footer; otherwise the activity finishes with a fade.
    if (Boolean.valueOf(AppController.getInstance().activityResumed)) {
      if (findViewById(R.id.search_toobar).getVisibility() == View.VISIBLE) {
        adapter.setSearchText(null);
        adapter.searchIndex = 0;
        adapter.notifyDataSetChanged();
        findViewById(R.id.search_toobar).setVisibility(View.GONE);
        findViewById(R.id.chat_footer).setVisibility(View.VISIBLE);

      } else {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    } else {
      // When the app is not marked as resumed, MainActivity is started right after finishing this
      // screen, with fade transitions.
      finish();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      Intent intent = new Intent(ChatActivity.this, MainActivity.class);
      startActivity(intent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Destroy the ad view to prevent memory leaks
    if (adView != null) {
      adView.destroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // pendingRestore goes false while this screen is in the background, and the adapter's current
    // items are kept in AppController for onResume.
    AppController.getInstance().pendingRestore = false;
    if (adapter != null) {
      AppController.getInstance().paymentOptions = adapter.items;
    }
    if (adView != null) {
      adView.pause();
    }
    // Unregistering here pairs with the registration in onResume, so broadcasts are handled only
    // while the screen is in the foreground.
    if (messageReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
    AppController appController = AppController.getInstance();
    appController.pendingRestore = true;

    messageList = AppController.getInstance().paymentOptions;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    // Registration happens on every resume and is undone by every pause, keeping the pair
    // balanced.
    LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, messageFilter);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Closes any open search first, then disables transcript mode so the list does not jump to the
   * bottom while rows are being selected.
   */
  public void toggleItemSelection(int position) {

    if ((findViewById(R.id.search_toobar).getVisibility() == View.VISIBLE)) {
      adapter.setSearchText(null);
      adapter.searchIndex = 0;
      adapter.notifyDataSetChanged();
      findViewById(R.id.search_toobar).setVisibility(View.GONE);
      findViewById(R.id.chat_footer).setVisibility(View.VISIBLE);
    }

    messagesListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);


    final boolean hasCheckedItems = adapter.getSelectedCount() > 0;

    // Keeps at most one selected row: if a different position is already selected it is removed
    // before toggling. With 3 selected, tapping 5 drops 3 and selects 5, and the title shows "1";
    // tapping 5 again clears it and ends the action mode.
    if (hasCheckedItems && adapter.selectedPositions.keyAt(0) != position) {
      adapter.selectedPositions.delete(adapter.selectedPositions.keyAt(0));
      adapter.notifyDataSetChanged();
    }
    adapter.toggleSelection(position);
    final boolean hasCheckedItem = adapter.getSelectedCount() > 0;


    // The action mode starts only on the move from no selection to one, and finishes on the move
    // back to none.
    if (hasCheckedItem && actionMode == null) {
      System.out.println(StringUtils.builder(".if..onListItemSelect.....adapter.getSelectedCount()..." +
              "")
              .append(adapter.getSelectedCount())
              .append(" hasCheckedItems ")
              .append(hasCheckedItem)
              .toString());

      actionMode =  getDelegate().startSupportActionMode(new ActionModeCallback());
    } else if (!hasCheckedItem && actionMode != null) {
      actionMode.finish();
      System.out.println(StringUtils.builder(".else.onListItemSelect.....adapter.getSelectedCount()..." +
              "")
              .append(adapter.getSelectedCount())
              .append(" hasCheckedItems ")
              .append(hasCheckedItem)
              .toString());
    }

    if (actionMode != null) {
      // The title shows the selected count, and invalidate makes onPrepareActionMode run again.
      actionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
      actionMode.invalidate();
    }
  }

  public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      ChatMessageItem mchatMessageItem = null;
      // Handles only the chat action; a CHAT_MESSAGE extra adds an incoming row, and an
      // ADMIN_MESSAGE extra updates delivery status.
      if (intent.getAction().equals("action.adminchat.message")) {
        Bundle extras = intent.getExtras();
        String messageType = extras.getString("messagetype");
        if (messageType.equals(ChatConfig.CHAT_MESSAGE)) {
          String messageId = extras.getString("message_id");
          String messageDateTime = extras.getString("date_time");
          String sender_name = extras.getString("sender_name");
          String senderId = extras.getString("sender_id");
          String receiverId = extras.getString("receiver_id");
          String content_type_id = extras.getString("content_type_id");
          String contentValue = extras.getString("content_value");
          String reply_of_msgid = extras.getString("reply_of_msgid");
          String field_1 = extras.getString("field_1");
          String field_2 = extras.getString("field_2");
          String field_3 = extras.getString("field_3");


          // Looks up any stored row with this sender and message id before building the incoming
          // item.
          Cursor cursor = ChatDatabase.getInstance().selectMessageHistoryByMessageId(senderId, messageId);
          if (cursor == null || cursor.getCount() == 0) {


            String dateDiff = AppUtils2.formatDateLabel(messageDateTime);
            String dateTime = AppUtils2.formatTimeLabel(messageDateTime);

            // Incoming items are built with incoming true and content type "textmessage", and the
            // sender id fills both the sender and peer positions.
            mchatMessageItem = new ChatMessageItem
                    (ChatActivity.this,
                            messageId,
                            contentValue,
                            AppUtils2.formatDateLabel(messageDateTime),
                            true,
                            AppUtils2.formatTimeLabel(messageDateTime),
                            "textmessage",
                            senderId,
                            receiverId,
                            "0",
                            "0",
                            "0",
                            "0",
                            senderId,
                            reply_of_msgid);
            addMessage(mchatMessageItem, "", "");

          } else {

            mchatMessageItem = new ChatMessageItem(ChatActivity.this,
                    messageId,
                    contentValue,
                    AppUtils2.formatDateLabel(messageDateTime),
                    true,
                    AppUtils2.formatTimeLabel(messageDateTime),
                    "textmessage",
                    senderId,
                    receiverId,
                    "0",
                    "0",
                    "0",
                    "0",
                    senderId,
                    reply_of_msgid);

            addMessage(mchatMessageItem, "", "");

          }
          cursor.close();
        } else {
          if (messageType.equals(ChatConfig.ADMIN_MESSAGE)) {
            String messageId = extras.getString("message_id");
            String senderId = extras.getString("sender_id");
            String receiverId = extras.getString("receiver_id");
            // A delivery update for an id not in messagesById is ignored; a known id is marked
            // delivered and the list is redrawn.
            if (messagesById.containsKey(messageId)) {
              messagesById.get(messageId).setDeliveryStatus(ChatConfig.deliveredStatus);
              adapter.notifyDataSetChanged();
            }
          }
        }
      }
    }
  };

  public final Runnable timerRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        // SystemClock.uptimeMillis counts milliseconds since boot, not counting deep sleep; 125000
        // gives secs 125, which splits into mins 2 and secs 5.
        startTime = SystemClock.uptimeMillis() - 0L;

        elapsedTime = startTime + 0L;

        int secs = (int) (elapsedTime / 1000);

        int mins = secs / 60;
        secs = secs % 60;
        if (mins == 1 && secs == 0) {
          handler.removeCallbacks(timerRunnable);
        }

        handler.postDelayed(timerRunnable, 0);
      } catch (Exception ex) {
      }
    }
  };

  /**
   * Matches the single action that messageReceiver checks in onReceive.
   */
  public IntentFilter messageFilter = new IntentFilter("action.adminchat.message");

  /**
   * Adds one item to the adapter and inserts a HeaderItem header whenever the item's
   * senderName differs from the item beside it. senderName is the value handed to dayDifference,
   * and items that share it are grouped under one header. With pageFrom "loadmore" the insertion
   * happens at the top of the list instead of the end.
   */
  public void addMessage(final ChatListItem chatListItem, String pageFrom, String messageType) {
    long dayDiff = 0;

    // The item is cast to ChatMessageItem, so any other ChatListItem type throws here; it is
    // indexed before insertion so delivery updates can reach it.
    messagesById.put(((ChatMessageItem) chatListItem).conversationId, chatListItem);
    // The first item always gets a header. A dayDifference of 0 gives "today", 1 gives
    // "yesterday", and anything else, including a parse failure forced to 2, uses the label itself
    // as the header text.
    if (adapter.getCount() == 0) {
      try {
        dayDiff = AppUtils2.dayDifference(((ChatMessageItem) chatListItem).senderName);
      } catch (ParseException e) {
        e.printStackTrace();
        dayDiff = 2;
      }
      if (dayDiff == 0) {
        adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                getResources().getString(R.string.today)));
      } else if (dayDiff == 1) {
        adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                getResources().getString(R.string.yesterday)));
      } else {
        adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                ((ChatMessageItem) chatListItem).senderName));
      }
      // The "callinfo" path also casts the item to HeaderItem; every call in this class passes an
      // empty messageType, so the plain item path is the one taken.
      if (messageType.equals("callinfo")) {
        adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                ((HeaderItem) chatListItem).text));
        adapter.notifyDataSetChanged();
      } else {
        adapter.add(chatListItem);
        adapter.notifyDataSetChanged();
      }
    } else {
      List chatItemList = adapter.items;
      // When appending, an item with the same label as the last row joins that group with no new
      // header.
      if (!pageFrom.equals("loadmore") && adapter.getItem(adapter.getCount() - 1)
              .getSenderName()
              .equals(((ChatMessageItem) chatListItem).senderName)) {

        if (messageType.equals("callinfo")) {
          adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                  ((HeaderItem) chatListItem).text));
          adapter.notifyDataSetChanged();
        } else {
          adapter.add(chatListItem);
          adapter.notifyDataSetChanged();
        }

      } else if (pageFrom.equals("loadmore") && adapter.getItem(1)
              .getSenderName()
              .equals(((ChatMessageItem) chatListItem).senderName)) {
        if (messageType.equals("callinfo")) {
          chatItemList.add(1,
                  new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                          ((HeaderItem) chatListItem).text));
          adapter.notifyDataSetChanged();
        } else {
          chatItemList.add(1, chatListItem);
          adapter.notifyDataSetChanged();
        }
      } else {

        try {
          dayDiff = AppUtils2.dayDifference(((ChatMessageItem) chatListItem).senderName);
        } catch (ParseException e) {
          e.printStackTrace();
          dayDiff = 2;
        }

        // A label that matches neither neighbour starts a new group. Load-more puts the header at
        // 0 and the item at 1, above the existing group; other pages append both to the end.
        if (dayDiff == 0) {
          if (pageFrom.equals("loadmore")) {
            chatItemList.add(0,
                    new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                            getResources().getString(R.string.today)));
          } else {
            adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                    getResources().getString(R.string.today)));
          }
        } else if (dayDiff == 1) {
          if (pageFrom.equals("loadmore")) {
            chatItemList.add(0,
                    new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                            getResources().getString(R.string.yesterday)));
          } else {
            adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                    getResources().getString(R.string.yesterday)));
          }
        } else {
          if (pageFrom.equals("loadmore")) {
            chatItemList.add(0,
                    new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                            ((ChatMessageItem) chatListItem).senderName));
          } else {
            adapter.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                    ((ChatMessageItem) chatListItem).senderName));
          }
        }

        if (pageFrom.equals("loadmore")) {
          if (messageType.equals("callinfo")) {
            chatItemList.add(1,
                    new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                            ((HeaderItem) chatListItem).text));
            adapter.notifyDataSetChanged();
          } else {
            chatItemList.add(1, chatListItem);
            adapter.notifyDataSetChanged();
          }
        } else {
          if (messageType.equals("callinfo")) {
            chatItemList.add(new HeaderItem(((ChatMessageItem) chatListItem).senderName,
                    ((HeaderItem) chatListItem).text));
            adapter.notifyDataSetChanged();
          } else {
            adapter.add(chatListItem);
            adapter.notifyDataSetChanged();
          }
        }
      }
    }

    // Scrolling is posted so it runs after the list has handled notifyDataSetChanged, and it moves
    // to the last row even when a page was prepended.
    messagesListView.post(new Runnable() {
      @Override
      public void run() {
        // scroll the ListView to the last added element
        messagesListView.setSelection(adapter.getCount() - 1);
      }
    });
  }

  /**
   * Drives the copy and reply menu for the selected row; the action mode is always finished after
   * an item is chosen.
   */
  public final class ActionModeCallback implements ActionMode.Callback{

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.context_menu_activitychat, menu);

      System.out.println(".....onCreateActionMode............");
      return  true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      final SparseBooleanArray positions = adapter.selectedPositions;

      // Copy becomes visible only when the first selected position in messages is a CHAT_MESSAGE
      // row.
      if (messages.get(positions.keyAt(0)).getItemType()== ChatMessageAdapter.ViewType.CHAT_MESSAGE ){
        menu.findItem(R.id.menu_copy).setVisible(true);
      }

      System.out.println(".....onPrepareActionMode............");
      // Returns false to report that the menu was not changed by this call.
      return  false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      final SparseBooleanArray positions = adapter.selectedPositions;
      int itemId = item.getItemId();
      if (itemId == R.id.menu_copy) {

          StringBuilder stringBuilder = new StringBuilder();
          final List<ChatListItem> items = adapter.items;
          // Joins the text of every selected row with no separator and puts it on the clipboard
          // under the label "label".
          for (int i = 0; i < positions.size(); i++) {
            int key = positions.keyAt(i);
            ChatMessageAdapter.ViewType rowType = items.get(key).getItemType();
            System.out.println("..Copy..." + "rowType.." + rowType);

            stringBuilder.append(items.get(key).getMessageText());
          }

          String copyLo = stringBuilder.toString();
          ClipboardManager clipboard =
                  (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("label", copyLo);
          clipboard.setPrimaryClip(clip);

      } else if (itemId == R.id.menu_reply) {

          final List<ChatListItem> mitems = adapter.items;
          messageInput.setText("");
          // The loop runs once, so Reply uses only the first selected position and acts only on a
          // CHAT_MESSAGE row.
          for (int i=0; i<1; i++) {
            int key = positions.keyAt(i);
            ChatMessageAdapter.ViewType rowType = mitems.get(key).getItemType();


            if (rowType == ChatMessageAdapter.ViewType.CHAT_MESSAGE ) {
              ChatMessageItem chatMessageItem= ((ChatMessageItem) mitems.get(key));

              // The replied message's conversationId is stored as the send button's tag, which
              // onClick reads as the reply target; the sender shows as "You" when it matches
              // userId and as "Admin" otherwise.
              sendButton.setTag(chatMessageItem.conversationId);
              replyOfMessageView.setText(chatMessageItem.messageText);
              if (chatMessageItem.myUserId.equals(userId)){
                replyOfNameView.setText("You");
              }else {
                replyOfNameView.setText("Admin");
              }
              replyOfLayout.setVisibility(View.VISIBLE);
              messageInput.setText("");
            }
            System.out.println("..Copy...menu_reply.." + rowType);
          }

      }
      mode.finish();
      return  true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
      // A fresh selection array clears every highlighted row, and nulling actionMode lets
      // toggleItemSelection start a new mode on the next selection.
      adapter.selectedPositions = new SparseBooleanArray();
      adapter.notifyDataSetChanged();
      actionMode = null;
    }
  }

}
