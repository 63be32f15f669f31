/*
 * Plain JUnit checks of AppUtils2's date helpers and its float parser. The date helpers turn a
 * "yyyy-MM-dd HH:mm:ss" stamp into date and time labels and count whole days back from today.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppUtils2Test {
    @Test
    public void aTimeStampGivesDateAndTimeLabelsWhoseDayDifferenceCountsFromToday() throws ParseException {
        assertEquals("05 Mar 2024", AppUtils2.formatDateLabel("2024-03-05 14:07:00"));
        assertEquals("02:07 PM", AppUtils2.formatTimeLabel("2024-03-05 14:07:00"));
        // Text that does not parse is returned as it came instead of throwing.
        assertEquals("not a time", AppUtils2.formatDateLabel("not a time"));

        String today = AppUtils2.formatDateLabel(AppUtils2.currentDateTime());
        // A label built from the current stamp is 0 days back. A label for yesterday, built in the
        // same "dd MMM yyyy" form, is 1 day back.
        assertEquals(0, AppUtils2.dayDifference(today));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(1, AppUtils2.dayDifference(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(yesterday.getTime())));
    }

    @Test(expected = ParseException.class)
    public void aLabelThatIsNoDateThrows() throws ParseException {
        // dayDifference parses its argument as a date label, so a word such as "Today" throws
        // ParseException.
        AppUtils2.dayDifference("Today");
    }

    @Test
    public void parseFloatOrNullGivesNullForNoNumber() {
        assertEquals(Float.valueOf(2.5f), AppUtils2.parseFloatOrNull("2.5"));
        // A comma decimal followed by a unit gives null rather than an exception.
        assertNull(AppUtils2.parseFloatOrNull("2,5 cm"));
    }
}
