/*
 * Represents one chat message row and binds it to a recycled list view. getView inflates or reuses
 * the row layout through ViewHolder, updates the delivery status and visibilities of the item it
 * is given, aligns the bubble by direction, then fills either the text branch (HTML-converted
 * text, search highlighting and a quoted reply read from ChatDatabase) or the image branch, and
 * finally picks a status icon. The holder, position and bound item kept from the latest getView
 * are what onClick uses: a tap on the retry button reads the message row from ChatDatabase, marks
 * the item as retrying and writes that status back to the table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.valteno.universalmarketingmockup.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ChatMessageItem implements ChatListItem, View.OnClickListener {
    public List<ChatListItem> items;
    /**
     * Adapter position from the latest getView; onClick compares it with the retry button's tag so
     * only a tap on the row this item last bound is handled.
     */
    public int position;
    public AppCompatActivity activity;
    /**
     * The object passed to getView as cbj, cast to this type; status and visibility changes go to
     * it, after contentType is copied onto it from this item.
     */
    public ChatMessageItem boundItem;
    public String messageText;
    public final String timeLabel;
    public final boolean incoming;
    public String senderName;
    /**
     * Chooses the row branch: "textmessage" or "imagemessage". Any other value fills neither
     * branch but still runs the status-icon step.
     */
    public String contentType = null;
    public String myUserId;
    public String otherUserId;
    /**
     * Id of a quoted message; when it is non-null, not the text "null" and not empty, getView
     * shows the reply box filled from the database.
     */
    public String messageId = null;
    public String conversationId;
    public String deliveryStatus;
    public final EmojiTextRenderer textRenderer;

    /**
     * Visibility constants kept on the item so a recycled row restores the progress bar and retry
     * button for this message.
     */
    public int progressVisibility = View.GONE;
    public int retryVisibility = View.GONE;
    public String unreadCount = "0";
    /**
     * Holder of the row last bound by getView; onClick uses it to hide the retry button and show
     * the progress bar.
     */
    public ViewHolder holder;
    /**
     * When true, getView gives the bubble a 20 px top margin, otherwise none.
     */
    public boolean showTopMargin = false;
    /**
     * Search term matched case-insensitively; when set and found in the text, every match is
     * highlighted in yellow.
     */
    public String searchQuery = null;
    /**
     * Table name that onClick passes to ChatDatabase for the retry lookup and update.
     */
    public String tableName = null;

    /**
     * Caches the row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    public static class ViewHolder {
        public TextView sampleView;
        public TextView messageView;
        public TextView timeView;
        public TextView imageTimeView;
        public LinearLayout contentLayout;
        public LinearLayout bubbleLayout;
        public RelativeLayout imageLayout;
        public FrameLayout textLayout;
        public ImageView chatImageView;
        public ImageView textStatusIcon;
        public ImageView imageStatusIcon;
        public ImageButton uploadButton;
        public ProgressBar imageProgressBar;
        public LinearLayout replyLayout;
        public TextView replyNameView;
        public TextView replyMessageView;
    }

    /**
     * Stores the message fields and builds an EmojiTextRenderer from a Builder for this activity,
     * which getView uses for texts longer than 250 characters.
     */
    public ChatMessageItem(final AppCompatActivity activity, String conversationId, final String messageText, String senderName,
                           boolean incoming, String timeLabel, String messageType, String myUserId, String otherUserId,
                           String profilePhoto, String unreadCount, String deliveryStatus, String noOfLines, String tableName, String messageId) {

        this.activity = activity;
        this.messageText = messageText;
        this.timeLabel = timeLabel;
        this.incoming = incoming;
        this.senderName = senderName;
        this.contentType = messageType;
        this.myUserId = myUserId;
        this.otherUserId = otherUserId;
        this.conversationId = conversationId;
        this.unreadCount = unreadCount;
        this.deliveryStatus = deliveryStatus;
        this.tableName = tableName;
        this.messageId = messageId;


        EmojiTextRenderer.Builder builder = new EmojiTextRenderer.Builder(activity);
        textRenderer = new EmojiTextRenderer(builder, null);
    }

    @Override
    public int getSectionId() {
        return 0;
    }


    @Override
    public String getMessageText() {
        return messageText;
    }


    @Override
    public String getUnreadCount() {

        return unreadCount;

    }

    @Override
    public ChatMessageAdapter.ViewType getItemType() {
        return ChatMessageAdapter.ViewType.CHAT_MESSAGE;
    }

    @Override
    public void setDeliveryStatus(String deliver_status) {
        deliveryStatus = deliver_status;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position1, Object cbj, List<ChatListItem> items1) {

        holder=null;
        System.out.println("......." + cbj+" messagetype "+contentType);
        boundItem = (ChatMessageItem) cbj;
        boundItem.contentType = contentType;
        items = items1;
        position = position1;

        HashMap<String, String> dataMp ;
        // A new row is inflated and its child views are cached in a ViewHolder tag; a recycled row
        // takes the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_list_item_message_chat, null);
            holder = new ViewHolder();
            holder.messageView = convertView.findViewById(R.id.textViewMessage);
            holder.sampleView = convertView.findViewById(R.id.tv_view_sample);
            holder.timeView = convertView.findViewById(R.id.textView_time_txt);
            holder.imageTimeView = convertView.findViewById(R.id.textView_time_img);
            holder.contentLayout = convertView.findViewById(R.id.content);
            holder.bubbleLayout = convertView.findViewById(R.id.contentWithBackground);
            holder.imageLayout = convertView.findViewById(R.id.image_layout);
            holder.textLayout = convertView.findViewById(R.id.text_layout);
            holder.chatImageView = convertView.findViewById(R.id.imageView_chat);
            holder.textStatusIcon = convertView.findViewById(R.id.imageView_deleverystatus_txt);
            holder.imageStatusIcon = convertView.findViewById(R.id.imageView_deleverystatus_img);
            holder.imageProgressBar = convertView.findViewById(R.id.progressBar_imagestatus_img);
            // Tints the indeterminate spinner orange once, when the row is inflated.
            holder.imageProgressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextColors.getColor(activity, R.color.orange), PorterDuff.Mode.SRC_IN));
            holder.uploadButton = convertView.findViewById(R.id.imageButton_uploadmedia_img);
            holder.replyLayout = convertView.findViewById(R.id.reply_of_lay);
            holder.replyNameView = convertView.findViewById(R.id.reply_of_textViewName);
            holder.replyMessageView = convertView.findViewById(R.id.reply_of_textViewMessage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // deliveryStatus must be non-null here and in the status step below, since equals is
        // called on it.
        if (incoming) {
            if (boundItem.deliveryStatus.equals(ChatConfig.failedStatus)) {
                boundItem.retryVisibility = View.VISIBLE;
                holder.uploadButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (boundItem.deliveryStatus.equals(ChatConfig.STATUS_RETRYING)) {
                boundItem.progressVisibility = View.VISIBLE;
            } else if (boundItem.deliveryStatus.equals(ChatConfig.failedStatus)) {
                if (NetworkUtils.isConnected()) {
                    boundItem.deliveryStatus = ChatConfig.STATUS_RETRYING;
                    boundItem.progressVisibility = View.VISIBLE;
                }
            }
        }

        holder.chatImageView.setTag(boundItem.contentType);
        holder.uploadButton.setVisibility(boundItem.retryVisibility);
        // The position tag lets onClick check that the tap belongs to the row this item last
        // bound.
        holder.uploadButton.setTag(position1);
        // The listener is set on every bind so a recycled view calls back the item it now shows.
        holder.uploadButton.setOnClickListener(this);

        // Outgoing bubbles are right-aligned with a 64 px left margin and incoming ones
        // left-aligned with a 64 px right margin. Each branch removes the opposite alignment rule
        // because a recycled row may still carry it.
        if (!boundItem.incoming) {
            holder.bubbleLayout.setBackgroundResource(R.drawable.ic_chat_outgoing_speech_bubble);
            holder.bubbleLayout.setPadding(4, 4, 20, 4);
            holder.textStatusIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(64, boundItem.showTopMargin ? 20 : 0, 0, 0);
            holder.contentLayout.setLayoutParams(params);
        } else {
            holder.bubbleLayout.setBackgroundResource(R.drawable.ic_chat_incoming_speech_bubble);
            holder.bubbleLayout.setPadding(20, 4, 4, 4);
            holder.textStatusIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0, boundItem.showTopMargin ? 20 : 0, 64, 0);
            holder.contentLayout.setLayoutParams(params);
        }

        if (boundItem.contentType.equals("textmessage")) {


            holder.imageLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.timeView.setText(timeLabel);

            // Turns literal backslash-n sequences into HTML line breaks; the
            // backslash-r-backslash-n form is replaced first so its backslash-n part is not
            // converted on its own.
            messageText = messageText.replace("\\r\\n", "<br>").replace("\\n", "<br>");
            // A double space becomes a space plus an em-space entity, so "a  b" becomes "a
            // &emsp;b" and keeps the extra width once rendered as HTML.
            messageText = messageText.replace("  ", " &emsp;");
            String displayText = TextSanitizer.sanitize(messageText);

            // Pads the end of the text with a run of non-breaking space entities.
            displayText = displayText + "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";

            Objects.requireNonNull(displayText);

           // The query is checked against the raw text, while highlight offsets are taken from the
           // lower-cased HTML-converted text that is shown.
           if (searchQuery != null && messageText.toLowerCase().contains(searchQuery.toLowerCase())) {

                String finalSearchQuery = searchQuery.toLowerCase();
                String lower = HtmlSpanner.fromHtml(displayText, 0).toString().toLowerCase();
                int mStart = lower.indexOf(finalSearchQuery.toLowerCase());

                Spannable spanText = new SpannableString(HtmlSpanner.fromHtml(displayText, 0));
                int mEnd = spanText.length();

                // highlight every occurrence of the search query
                for (int j = 0; j < lower.length(); j++) {
                    if (mStart != -1) {
                        mStart = lower.indexOf(finalSearchQuery.toLowerCase(), j);
                        if (mStart == -1) {
                            break;
                        }
                        Objects.requireNonNull(finalSearchQuery);
                        mEnd = mStart + finalSearchQuery.length();
                        spanText.setSpan(new BackgroundColorSpan(Color.YELLOW),
                                mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.messageView.setText(spanText, TextView.BufferType.SPANNABLE);
                        j = mStart;
                    }
                }
                holder.messageView.setText(spanText, TextView.BufferType.SPANNABLE);
            } else {
               // Texts over 250 characters go through textRenderer; shorter ones are set on the
               // view directly.
               if (messageText.length() > 250) {
                    textRenderer.setText(holder.messageView, HtmlSpanner.fromHtml(displayText, 0));
               } else {
                    holder.messageView.setText(HtmlSpanner.fromHtml(displayText, 0));
               }

            }

            // The sample link shows only for the conversation with id "121212"; the else branch
            // hides it again on recycled rows.
            if (conversationId.equals("121212")) {

                holder.sampleView.setVisibility(View.VISIBLE);
            }else {
                holder.sampleView.setVisibility(View.GONE);
            }

            // Tapping the sample text opens an InstructionsFragment dialog with a fixed link in
            // its arguments.
            holder.sampleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InstructionsFragment instructionsFragment = new InstructionsFragment();

                    Bundle args = new Bundle();
                    args.putString("instruction_link", "https://www.google.com/maps/uv?pb=!1s0x3a28dcffbd7d782f:0x89a72835c778ab2a!3m1!7e131!5sSample+Print+Studio&hl=en&imagekey=!1e3!2s-1h4JI8zO1wI%2FWuHIbA2LPZI%2FAAAAAAAAAX8%2FkCAGI1ewbKUGVn2ThChAIAzFZ_LVtgfGQCNwBGAYYCw");
                    instructionsFragment.setArguments(args);
                    instructionsFragment.show(activity.getSupportFragmentManager(), "LoadInstructionsFragment");
                }
            });

            if (messageId != null && !messageId.equals("null") && !messageId.equals("")) {

                holder.replyLayout.setVisibility(View.VISIBLE);

                // The quoted message is looked up under myUserId for incoming rows and under
                // otherUserId for outgoing ones; the returned map must be non-null.
                if (incoming) {
                    dataMp =
                            ChatDatabase
                                    .getInstance()
                                    .selectMessageByMsgId(myUserId, messageId);

                }else {

                    dataMp =
                            ChatDatabase
                                    .getInstance()
                                    .selectMessageByMsgId(otherUserId, messageId);
                }

                String reply_message_value = (dataMp.get("contentValue"));
                reply_message_value = TextSanitizer.sanitize(reply_message_value);
                holder.replyMessageView.setText(HtmlSpanner.fromHtml(reply_message_value, 0));
                dataMp.toString();

                // A quote whose senderId equals myUserId is labelled "You" in teal; any other
                // quote is labelled "Admin" in green.
                if (dataMp.get("senderId") != null && dataMp.get("senderId").equals(myUserId)) {

                    holder.replyNameView.setText("You");
                    holder.replyNameView.setTextColor(ContextColors.getColor(activity, R.color.material_deep_teal_500));
                }else {
                    holder.replyNameView.setText("Admin");
                    holder.replyNameView.setTextColor(ContextColors.getColor(activity, R.color.green));
                }

            }else {

                holder.replyLayout.setVisibility(View.GONE);
            }

            holder.replyLayout.setTag(messageId);

            System.out.println("....TAG_TEXT_MESSAGE...");

        } else if (boundItem.contentType.equals("imagemessage")) {

            // Shows the image layout with its time and the item's stored progress visibility. The
            // path joins messageText to the received-images folder for incoming rows and to the
            // sent-images folder for outgoing rows.
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.textLayout.setVisibility(View.GONE);
            holder.imageTimeView.setText(timeLabel);
            holder.imageProgressBar.setVisibility(boundItem.progressVisibility);

            String imagePath;
            if ( incoming) {
                imagePath = ChatConfig.chatImagesStorePath + boundItem.messageText;
            } else {
                imagePath = ChatConfig.sentImagesPath + boundItem.messageText;
            }

            File imageFile = new File(imagePath); // Identify file based on file path
        }

        // Delivered, sent and pending each pick a status icon; pending also makes the retry button
        // visible for image rows. Other statuses clear the status icons.
        if (boundItem.deliveryStatus.equals(ChatConfig.deliveredStatus)) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_chat_double_tick);
            // Resetting both visibilities on the item keeps a later rebind from bringing back a
            // spinner or retry button.
            boundItem.progressVisibility = View.GONE;
            boundItem.retryVisibility = View.GONE;
            if (contentType.equals("textmessage")) {
                holder.imageStatusIcon.setColorFilter(new PorterDuffColorFilter(ContextColors.getColor(activity, R.color.gray_highlight), PorterDuff.Mode.SRC_IN));
                holder.textStatusIcon.setImageDrawable(drawable);
            } else if (contentType.equals("imagemessage")) {
                holder.imageStatusIcon.setColorFilter(new PorterDuffColorFilter(ContextColors.getColor(activity, R.color.gray_highlight), PorterDuff.Mode.SRC_IN));
                holder.imageStatusIcon.setImageDrawable(drawable);
                holder.uploadButton.setVisibility(boundItem.retryVisibility);
                holder.imageProgressBar.setVisibility(boundItem.progressVisibility);
            }
        } else if (boundItem.deliveryStatus.equals(ChatConfig.sentStatus)) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_chat_tick);
            boundItem.progressVisibility = View.GONE;
            boundItem.retryVisibility = View.GONE;
            if (contentType.equals("textmessage")) {

                holder.textStatusIcon.setImageDrawable(drawable);
            } else if (contentType.equals("imagemessage")) {
                holder.imageStatusIcon.setImageDrawable(drawable);
                holder.uploadButton.setVisibility(boundItem.retryVisibility);
                holder.imageProgressBar.setVisibility(boundItem.progressVisibility);
            }
        } else if (boundItem.deliveryStatus.equals(ChatConfig.notPushStatus)) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_chat_access_time_black_24dp);
            boundItem.progressVisibility = View.GONE;
            // A pending message keeps the retry button visible on later binds as well.
            boundItem.retryVisibility = View.VISIBLE;
            if (contentType.equals("textmessage")) {
                holder.textStatusIcon.setImageDrawable(drawable);
            } else if (contentType.equals("imagemessage")) {
                holder.imageStatusIcon.setImageDrawable(drawable);
                holder.uploadButton.setVisibility(boundItem.retryVisibility);
                holder.imageProgressBar.setVisibility(boundItem.progressVisibility);
            }
        } else {
            // Clearing both icons stops a recycled row from keeping another message's tick.
            holder.textStatusIcon.setImageDrawable(null);
            holder.imageStatusIcon.setImageDrawable(null);
        }
        return convertView;
    }


    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imageButton_uploadmedia_img){
            // Integer.parseInt throws on a non-numeric tag; getView sets the tag to the bound
            // position on every bind.
            if (position == Integer.parseInt(v.getTag().toString())) {

                String messageId = "";
                String messagePath = "";
                String contentTypeId = "";

                Cursor cursor = ChatDatabase.getInstance().selectMessageHistoryByMessageId(tableName,conversationId);

                // With an empty cursor nothing changes, but the cursor is still closed below.
                if (cursor.getCount() != 0) {

                    cursor.moveToFirst();

                    messageId = cursor.getString(cursor.getColumnIndex("message_id"));
                    messagePath = cursor.getString(cursor.getColumnIndex("content_value"));
                    contentTypeId = cursor.getString(cursor.getColumnIndex("content_type_id"));

                    boundItem.deliveryStatus = ChatConfig.STATUS_RETRYING;
                    boundItem.retryVisibility = View.GONE;
                    holder.uploadButton.setVisibility(View.GONE);

                    // Only incoming rows set the progress visibility; for image rows the spinner
                    // is also shown at once on the current holder.
                    if (incoming) {
                        if (contentTypeId.equals("imagemessage")) {
                            String imagePath = ChatConfig.sentImagesPath + boundItem.messageText;
                            boundItem.progressVisibility = View.VISIBLE;
                            holder.imageProgressBar.setVisibility(View.VISIBLE);

                        } else if (contentTypeId.equals("voicemessage")){
                            String voicePath = ChatConfig.sentVideosPath + boundItem.messageText;
                            boundItem.progressVisibility = View.VISIBLE;
                        } else if (contentTypeId.equals("videomessage")){
                            String videoPath = ChatConfig.sentVideosPath + boundItem.messageText;
                            boundItem.progressVisibility = View.VISIBLE;
                        }
                    }

                    // mark the message for re-sending
                    ChatDatabase chatDatabase = ChatDatabase.getInstance();
                    // When the table is missing, the update is skipped and a line is logged;
                    // database errors are logged and not rethrown.
                    if (chatDatabase.tableExists(tableName)) {
                        try {
                            ContentValues values = new ContentValues();
                            String[] whereArgs = {String.valueOf(messageId)};
                            values.put("isfailed", ChatConfig.STATUS_RETRYING);
                            chatDatabase.database.update(ChatDatabase.friendTableName(tableName), values, "message_id = ?", whereArgs);
                        } catch (Exception e) {
                            Log.e(ChatDatabase.TAG, e.toString());
                        }
                    } else {
                        LogHelper.log("table not exist updateMessageDelivery userid", tableName, ChatDatabase.TAG);
                    }
                }

                cursor.close();
            }
        }
    }
}
