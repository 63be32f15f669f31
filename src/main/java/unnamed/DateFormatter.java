/*
 * Static helpers that make a new SimpleDateFormat on each call, so that non-thread-safe class is
 * never shared. Three stored forms are used: day-first dates, order timestamps on a 24-hour clock,
 * and notification times on a 12-hour clock with AM/PM. The parsing methods turn the last two into
 * display text or elapsed time.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** Dates and times as the app stores, compares and shows them. */
public final class DateFormatter {

    /** Date and time of notifications as stored in NOTIFICATION_LIST.date_time. */
    public static final String NOTIFICATION_FORMAT = "yyyy-MM-dd hh:mm aa";

    /** Today's date, as kept in the preferences to show something once a day. */
    public static String today() {
        // Locale.ENGLISH keeps digits and month names fixed whatever the device language, so
        // stored strings compare equal.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    /** Today's date, in the same form as today(). */
    public static String getCurrentDate() {
        return today();
    }

    /** The current date and time of an order. */
    public static String getDeviceStatus() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** The current date and time of a notification. */
    public static String now() {
        // hh with aa is a 12-hour clock, so the AM/PM marker is needed to parse the value back
        // correctly.
        return new SimpleDateFormat(NOTIFICATION_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /** A stored notification time as shown in the list, e.g. "05 Mar 2024, 10:15 AM". */
    public static String formatDate(String date) throws ParseException {
        // Throws ParseException for text not in NOTIFICATION_FORMAT, unlike format(String), which
        // returns its input.
        Date parsed = new SimpleDateFormat(NOTIFICATION_FORMAT, Locale.ENGLISH).parse(date);
        return new SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.ENGLISH).format(parsed);
    }

    /** A comment's server time ("yyyy-MM-dd HH:mm:ss") as shown, e.g. "05 Mar 2024"; other text as given. */
    public static String format(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The time from one notification time to another: "day" whole days, "hours" the hours left
     * over, "minutes" the minutes left over. An unreadable time counts as a day ago.
     */
    public static HashMap<String, Long> timeDifference(String from, String to) {
        HashMap<String, Long> result = new HashMap<>();
        long millis;
        try {
            SimpleDateFormat format = new SimpleDateFormat(NOTIFICATION_FORMAT, Locale.ENGLISH);
            // Negative when to comes before from; Java division truncates toward zero, so all
            // three parts then come out zero or negative.
            millis = format.parse(to).getTime() - format.parse(from).getTime();
        } catch (ParseException e) {
            // One day in milliseconds, so a parse failure yields day 1, hours 0, minutes 0.
            millis = 24L * 60 * 60 * 1000;
        }
        // Example: from 10:00 AM to 11:30 AM the next day is 1530 minutes, which gives day
        // 1530/1440 = 1, hours 25 % 24 = 1 and minutes 1530 % 60 = 30.
        long minutes = millis / (60 * 1000);
        result.put("day", minutes / (24 * 60));
        result.put("hours", (minutes / 60) % 24);
        result.put("minutes", minutes % 60);
        return result;
    }
}
