/*
 * Checks LocaleUtils.getDisplayDate against the current clock: under an hour it shows minutes,
 * under a day hours, and after that the full date with weekday and AM/PM.
 */
package kr.pelvara.drugchat.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dates of the board rows: minutes within the hour, hours within the day, else the full date.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    /**
     * A negative minutes argument yields a time in the future.
     */
    private static String ago(long minutes, long seconds) {
        return LocaleUtils.getDisplayDate(new Date(System.currentTimeMillis() - (minutes * 60 + seconds) * 1000));
    }

    @Test
    public void displayDateSwitchesAtAnHourAndADay() {
        // A time five minutes ahead still shows "0 min ago".
        assertEquals("0 min ago", ago(-5, 0));
        assertEquals("59 min ago", ago(59, 30));
        // One second past an hour switches to hours.
        assertEquals("1 h ago", ago(60, 1));
        assertEquals("23 h ago", ago(24 * 60 - 1, 30));
        // Calendar months start at zero, so month 2 is March; hour 15 shows as PM 03.
        assertEquals("2017.03.05 (Sun) PM 03:04",
                LocaleUtils.getDisplayDate(new GregorianCalendar(2017, 2, 5, 15, 4).getTime()));
        String dayAgo = ago(24 * 60, 1);
        // Only the pattern is checked, since the date itself depends on today.
        assertTrue(dayAgo, dayAgo.matches("\\d{4}\\.\\d\\d\\.\\d\\d \\(\\w+\\) [AP]M \\d\\d:\\d\\d"));
    }
}
