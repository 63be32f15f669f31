/*
 * Gives JavaMail the stored account's user name and password when the mail session it is
 * registered with must authenticate.
 */
package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/** Signs EmailSender's session in to the mail server with the account of the stored settings. */
public class SmtpAuthenticator extends Authenticator {
    public final EmailSender sender;
    public final String user;
    public final String password;

    public SmtpAuthenticator(EmailSender sender, String user, String password) {
        this.sender = sender;
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
