/*
 * Plain JUnit checks of DateFormatter's conversions between the server's date strings and display
 * text, plus its day-and-time difference split.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class DateFormatterTest {

    @Test
    public void notificationTimeIsShownWithMonthName() throws Exception {
        assertEquals("05 Mar 2024, 10:15 AM", DateFormatter.formatDate("2024-03-05 10:15 AM"));
    }

    @Test
    public void commentTimeIsShownAsDateAndOtherTextAsGiven() {
        // A seconds-precision stamp keeps only its date part. Text that is not a stamp is returned
        // unchanged.
        assertEquals("05 Mar 2024", DateFormatter.format("2024-03-05 18:40:00"));
        assertEquals("yesterday", DateFormatter.format("yesterday"));
    }

    @Test
    public void timeDifferenceSplitsDaysHoursAndMinutes() {
        // From 10:15 AM on the 5th to 1:45 PM on the 6th is 27 h 30 min. That splits into one
        // whole day, then 3 hours and 30 minutes of remainder.
        HashMap<String, Long> diff = DateFormatter.timeDifference("2024-03-05 10:15 AM", "2024-03-06 01:45 PM");
        assertEquals(Long.valueOf(1), diff.get("day"));
        assertEquals(Long.valueOf(3), diff.get("hours"));
        assertEquals(Long.valueOf(30), diff.get("minutes"));
    }

    @Test
    public void theStoredDayMatchesToday() {
        assertEquals(DateFormatter.today(), DateFormatter.getCurrentDate());
    }
}
