/*
 * Pins the text that Strings and Durations produce for file sizes, elapsed seconds, UTC dates and
 * millisecond durations, at their boundary values.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import max.player.in.format.Durations;
import max.player.in.util.Strings;

/** The formats that the lists, the menu's info and the floating player show. */
public class FormatsTest {

    @Test
    public void fileSizesStepByPowersOf1024() {
        // The expected sizes use a dot as decimal point, so US is set here, and finally restores
        // the previous locale even when an assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("1023 B", Strings.formatFileSize(1023));
            assertEquals("1.5 KB", Strings.formatFileSize(1536));
            assertEquals("1.0 MB", Strings.formatFileSize(1024 * 1024));
            assertEquals("2.0 GB", Strings.formatFileSize(2L * 1024 * 1024 * 1024));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void elapsedSecondsPadMinutesAndSecondsButNotHours() {
        assertEquals("00:00", Strings.formatElapsed(0));
        assertEquals("01:05", Strings.formatElapsed(65));
        assertEquals("59:59", Strings.formatElapsed(3599));
        // 3725 s is 1 h 2 min 5 s; the hour stays unpadded while minutes and seconds keep two
        // digits.
        assertEquals("1:02:05", Strings.formatElapsed(3725));
    }

    @Test
    public void datesAreUtcDays() {
        // 86399 s is the last second of the first UTC day, and 86400 s starts the second.
        assertEquals("1970-01-01", Strings.formatDate(86399));
        assertEquals("1970-01-02", Strings.formatDate(86400));
    }

    @Test
    public void durationsInMillisecondsShowHoursOnlyFromOneHour() {
        assertEquals("02:05", Durations.formatDuration(125000));
        assertEquals("59:59", Durations.formatDuration(3599999));
        assertEquals("01:00:00", Durations.formatDuration(3600000));
        // 97325000 ms is 27 h 2 min 5 s, so hours are not wrapped at 24.
        assertEquals("27:02:05", Durations.formatDuration(97325000));
    }
}
