/*
 * Three entry points lead to the same format step, which appends to the caller's builder. Text
 * already in the builder stays in front, and the builder keeps the result afterwards. getMessage
 * starts the image load and returns the message text without waiting for the image.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCProdPrevActivity;

/**
 * Formats a pattern with its arguments into the caller's builder, adds the suffix and returns the
 * builder's whole content: "a=%s&n=" with {"x"} and "0" gives "a=x&n=0".
 */
public final class MessageFormatter {

    public static String format(String pattern, Object[] args, StringBuilder builder, String suffix) {
        // String.format runs before anything is appended, so a format exception leaves the builder
        // unchanged. Example: a builder holding "x?" with pattern "a=%s", args {"1"} and suffix ""
        // gives "x?a=1".
        return builder.append(String.format(pattern, args)).append(suffix).toString();
    }

    public static String formatAndAppend(String pattern, Object[] args, StringBuilder builder, String suffix) {
        return format(pattern, args, builder, suffix);
    }

    public static String formatWithSuffix(String pattern, Object[] args, StringBuilder builder, String suffix) {
        return format(pattern, args, builder, suffix);
    }

    /**
     * Loads the fallback image into the preview's poster (through its PosterImageListener) and
     * returns the text of the message to show.
     */
    public static String getMessage(OCProdPrevActivity activity, ImageLoader imageLoader, String imageUri, int messageRes) {
        imageLoader.displayImage(imageUri, activity.new PosterImageListener());
        return activity.getString(messageRes);
    }
}
