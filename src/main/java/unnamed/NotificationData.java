/*
 * Holds one notification as plain public strings, filled through the constructor in a fixed
 * argument order. Nothing is parsed or checked, so the read flag in isRead stays the text "0" or
 * "1".
 */
package unnamed;

/** One stored notification: its texts, the products it names, its read flag ("0"/"1"), type, date, thumbnail and link. */
public class NotificationData {
    public String title;
    public String message;
    public String productIds;
    public String id;
    public String isRead;
    public String type;
    public String date;
    public String thumbnail;
    public String url;

    public NotificationData(String title, String message, String productIds, String id, String isRead, String type, String date, String thumbnail, String url) {
        this.title = title;
        this.message = message;
        this.productIds = productIds;
        this.id = id;
        this.isRead = isRead;
        this.type = type;
        this.date = date;
        this.thumbnail = thumbnail;
        this.url = url;
    }

    /** The adapter's default row shows the title. */
    @Override
    public String toString() {
        // A list that draws items through toString shows the title here, and null when the title
        // is null.
        return title;
    }
}
