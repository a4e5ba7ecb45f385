package max.player.in.format;

/**
 * Formats a duration in milliseconds as mm:ss, or as hh:mm:ss when it
 * is at least one hour long.
 */
public final class Durations
{
    /**
     * Hours are not capped at 24 and get two digits. For example, 3,725,000 ms is 1 h, 2 min and 5
     * s, which gives "01:02:05". A value under 3,600,000 ms gives "mm:ss" only.
     */
    public static String formatDuration(int duration)
    {
        int rest; // milliseconds past the full hours
        int minutes; // minutes value
        int seconds; // seconds value

        // get the milliseconds past the full hours
        rest = duration % (1000 * 60 * 60);

        // get the number of minutes
        minutes = rest % (1000 * 60 * 60) / (1000 * 60);

        // get the number of seconds
        seconds = rest % (1000 * 60 * 60) % (1000 * 60) / 1000;

        // check if we have hours
        if (duration / (1000 * 60 * 60) > 0) {
            // return a formated string with hours
            return String.format("%02d:%02d:%02d", duration / (1000 * 60 * 60), minutes, seconds);
        } else {
            // return a formated string without hours
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

}
