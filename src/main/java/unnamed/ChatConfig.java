/*
 * Holds the chat's string constants and storage paths. The folder paths are built once from the
 * app's external files directory. The status, flag, mode and message-type strings are shared
 * public statics, and randomId gives a short random identifier.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;

import java.util.UUID;

public class ChatConfig {
    /**
     * Evaluated once at class load, so AppController must already be available when ChatConfig is
     * first used.
     */
    private static final String chatImagesPath = TextUtil.concat(AppController.getInstance().getExternalFilesDir(null).getAbsolutePath(), "/.MyChat");
    public static final String chatImagesStorePath = TextUtil.concat(chatImagesPath, "/chat_images/");
    public static final String sentImagesPath =
            TextUtil.concat(chatImagesPath, "/chat_images/sent/");
    public static final String sentVideosPath =
        TextUtil.concat(chatImagesPath, "/chat_videos/sent/");

    /**
     * These are mutable statics, not constants, so assigning one changes it for every reader in
     * the app.
     */
    public static String sentStatus="sent";
    public static String deliveredStatus="deliverd";
    public static String notPushStatus="not_push";
    public static String flagOn="1";
    public static String flagOff="0";
    public static String modeOne="1";
    public static String modeTwo="2";

    public static String codeUnsupported="101";

    /** Chat: a message whose push failed, and one being sent again after a tap on retry. */
    public static String failedStatus="failed";
    public static String STATUS_RETRYING="retrying";
    /** Chat push "messagetype": a chat message, and the admin's receipt of one (marks it read). */
    public static String CHAT_MESSAGE="chatmessage";
    public static String ADMIN_MESSAGE="adminmessage";
    /**
     * A message the app stores itself in the chat (order and payment notes) fills the same columns
     * as one sent from the chat screen: delivery column "sent", custom message id "0" (no guid),
     * failed column "deliverd".
     */
    public static String messageStatus=sentStatus, processOrder=sentStatus;
    public static String senderName="0", adminRecipient="0";
    public static String senderImage=deliveredStatus, adminSubject=deliveredStatus;

    /**
     * The 12 characters carry 11 random hex digits, 44 bits, plus the hyphen.
     */
    public static String randomId()
    {
         // The first 12 characters of a UUID string are 8 hex digits, a hyphen and 3 more, e.g.
         // "1b4e28ba-2fa1".
         return UUID.randomUUID().toString().substring(0, 12);
    }
}
