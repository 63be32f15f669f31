/*
 * A single-method interface, so callers may pass a lambda. The status is an int, not a boolean.
 */
package unnamed;

/**
 * Told when a mail send ends: EmailSender passes its record id, 1 on success or 0 on failure,
 * then the address, the message body and the subject.
 */
public interface StickerSaveCallback {
    void onResult(String id, int status, String to, String body, String subject);
}
