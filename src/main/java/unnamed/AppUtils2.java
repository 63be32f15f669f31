/*
 * Builds and converts date strings with SimpleDateFormat in the US locale and the device's time
 * zone. Time stamps are always produced in one pattern and later parsed back from it into date or
 * time labels. A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
 * Parsing failures return the input unchanged, except in dayDifference, which throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.valteno.universalmarketingmockup.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Chat and order helpers: the time stamps messages carry ("yyyy-MM-dd HH:mm:ss"), the date and
 * time labels shown with them, the day difference of a date label, the device id.
 */
public class AppUtils2 {
    /**
     * Every reformat call parses with this pattern, so stored time stamps must keep it.
     */
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_LABEL_FORMAT = "dd MMM yyyy";
    /**
     * hh is the 12-hour clock and aa the AM/PM marker, so 15:07 becomes 03:07 PM.
     */
    public static final String TIME_LABEL_FORMAT = "hh:mm aa";

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateTime() {
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(new Date());
    }

    public static String currentTimestamp() {
        return currentDateTime();
    }

    public static String getCurrentTime() {
        return currentDateTime();
    }

    /** The device's ANDROID_ID. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(AppController.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The date of a time stamp as "dd MMM yyyy"; a value that is no time stamp is returned as it is. */
    public static String formatDateLabel(String dateTime) {
        return reformat(dateTime, DATE_LABEL_FORMAT);
    }

    /** The time of a time stamp as "hh:mm AM"; a value that is no time stamp is returned as it is. */
    public static String formatTimeLabel(String dateTime) {
        return reformat(dateTime, TIME_LABEL_FORMAT);
    }

    public static String reformat(String dateTime, String pattern) {
        try {
            // Parsing is lenient by default, so out-of-range fields roll over instead of failing,
            // and text after the pattern is ignored.
            Date date = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).parse(dateTime);
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            // A null input also lands here and comes back as null.
            return dateTime;
        }
    }

    /** Whole days from a "dd MMM yyyy" date label to today: 0 today, 1 yesterday. */
    public static int dayDifference(String dateLabel) throws ParseException {
        Date date = new SimpleDateFormat(DATE_LABEL_FORMAT, Locale.US).parse(dateLabel);
        Calendar today = Calendar.getInstance();
        // Midnight today, to compare with the label's parsed date, which is also at midnight.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounded, so that a day of 23 or 25 hours (clock change) still counts as one.
        return (int) Math.round((today.getTimeInMillis() - date.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** The number in the text, or null when it is not one. */
    public static Float parseFloatOrNull(String text) {
        try {
            // Float.valueOf trims surrounding whitespace and accepts forms such as "NaN" or "1e3".
            return Float.valueOf(text);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
