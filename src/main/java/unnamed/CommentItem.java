/*
 * Immutable value of four strings set once in the constructor; date is kept as text and never
 * parsed here.
 */
package unnamed;

/** One comment on a product: its text, who wrote it, when, and the signed-in reviewer who saw it added. */
public class CommentItem {
    public final String commentText;
    public final String customer;
    public final String date;
    public final String reviewerName;

    public CommentItem(String commentText, String customer, String date, String reviewerName) {
        this.commentText = commentText;
        this.customer = customer;
        this.date = date;
        this.reviewerName = reviewerName;
    }
}
