/*
 * Sends one email in the background with JavaMail and reports the outcome to a callback.
 * doInBackground loads the SMTP settings, builds a session from them, and sends either a single
 * HTML message or a multipart message with the file attachments. onPostExecute then passes the
 * stored request fields and a status code to the callback. The result field is shared between
 * these two steps and starts as true.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSender extends BackgroundTask<String, Void, Boolean> {
    public final StickerSaveCallback callback;
    public final Context appContext;
    /**
     * Only a MessagingException during sending turns this to false, and nothing sets it back, so
     * it stays false for the rest of this instance's life.
     */
    public Boolean result = Boolean.valueOf(true);
    public final String logTag = EmailSender.class.getSimpleName();
    /**
     * Read in doInBackground: when null or empty, the message is one HTML body; otherwise each
     * path becomes an attachment.
     */
    public ArrayList<String> attachmentPaths = new ArrayList();
    public String toAddress;
    public String messageBody;
    public String recordId;
    public String subject;

    public final boolean sslEnabled;

    public EmailSender(boolean useSSL, Context context, StickerSaveCallback callback) {
        WeakReference<StickerSaveCallback> weakCallback = new WeakReference(callback);
        WeakReference<Context> weakContext = new WeakReference(context);
        this.callback = weakCallback.get();
        this.appContext = weakContext.get();
        this.sslEnabled = useSSL;
        PrefsManager.getInstance(this.appContext);
        this.attachmentPaths = new ArrayList();
    }

    // Arguments: recipient, HTML body, record id, subject. Sends over the stored SMTP settings.
    @Override
    public Boolean doInBackground(String[] strArr) {
        String[] args = (String[]) strArr;
        try {
            // These settings supply the sender's credentials, the host, the port and the security
            // type used below.
            CartResponse emailSettings = AppUtils.loadSettingModel(this.sslEnabled, this.appContext, 0);
            String fromEmail = emailSettings.userEmail.trim();
            String fromPassword = emailSettings.userPassword.trim();
            // The request values are kept in fields so that onPostExecute can return them to the
            // callback.
            this.toAddress = args[0];
            this.messageBody = args[1];
            this.recordId = args[2];
            this.subject = args[3];
            Properties props = new Properties();
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.host", emailSettings.host.trim());
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.starttls.required", "true");
            props.setProperty("mail.smtp.quitwait", "false");
            props.put("mail.smtp.ssl.enable", "true");
            // The port and socket-factory port are set only when the security type is "1"; for any
            // other type, this code sets no port.
            if (emailSettings.securityType.equals("1")) {
                props.put("mail.smtp.port", emailSettings.port.trim());
                props.put("mail.smtp.socketFactory.port", emailSettings.port.trim());
                props.put("mail.smtp.socketFactory.fallback", "false");
            }
            // This loop runs after the properties above, so any mail.* system property overrides
            // the matching value.
            for (String key : System.getProperties().stringPropertyNames()) if (key.startsWith("mail.")) props.setProperty(key, System.getProperty(key)); // setting: mail.* system properties (tests point mail at a local receiver)
            // Because mail.smtp.auth is "true", the session asks this authenticator for the
            // sender's credentials when it connects.
            Session session = Session.getInstance(props, new SmtpAuthenticator(this, fromEmail, fromPassword));
            session.setDebug(false);
            MimeMessage message = new MimeMessage(session);
            // The sender appears with a fixed display name ahead of the configured address.
            message.setFrom(new InternetAddress("Universal Marketing Mockup <" + fromEmail + ">"));
            // parse accepts a comma-separated list, so toAddress can name several recipients; a
            // malformed address throws an AddressException, which is a MessagingException and sets
            // the result to false.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(this.toAddress));
            message.setSubject(this.subject);
            Objects.toString(this.attachmentPaths);
            if (this.attachmentPaths == null || this.attachmentPaths.size() <= 0) {
                message.setContent(this.messageBody, "text/html;charset=utf-8");
            } else {
                // The HTML text part is added first, so the body comes before all attachments in
                // the multipart.
                MimeBodyPart textpart = new MimeBodyPart();
                textpart.setContent(this.messageBody, "text/html;charset=utf-8");
                MimeMultipart mimeMultipart = new MimeMultipart();
                mimeMultipart.addBodyPart(textpart);
                Iterator<String> it = this.attachmentPaths.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    // A failure while building one attachment part is printed and that part is
                    // skipped; the remaining paths are still attached.
                    try {
                        MimeBodyPart messageBodyPart = new MimeBodyPart();
                        FileDataSource source = new FileDataSource(path);
                        messageBodyPart.setDataHandler(new DataHandler(source));
                        // The full path, not just the file's base name, becomes the attachment's
                        // file name.
                        messageBodyPart.setFileName(path);
                        mimeMultipart.addBodyPart(messageBodyPart);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                message.setContent(mimeMultipart);
            }
            // Opens a connection using the session properties, sends the message, then closes; a
            // failure is thrown as a MessagingException.
            Transport.send(message);
        } catch (MessagingException ex3) {
            ex3.printStackTrace();
            this.result = Boolean.valueOf(false);
            Log.e(this.logTag, "doInBackground false");
        }
        return this.result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Status 1 means the message was sent and 0 means sending failed; the record id,
        // recipient, body and subject go back unchanged.
        if (((Boolean) result).booleanValue()) {
            this.callback.onResult(this.recordId, 1, this.toAddress, this.messageBody, this.subject);
        } else {
            this.callback.onResult(this.recordId, 0, this.toAddress, this.messageBody, this.subject);
        }
    }
}
