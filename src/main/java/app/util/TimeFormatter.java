/*
 * Formats a second count as minutes:seconds and treats negative counts as 0, so 125 gives 2:05.
 */
package app.util;

public class TimeFormatter {

    public static String formatDuration(int durationSeconds) {
        StringBuilder sb = new StringBuilder();
        if (durationSeconds <= 0) durationSeconds = 0;
        sb.append(durationSeconds / 60).append(":");
        long seconds = durationSeconds % 60;
        // Pads single-digit seconds with a zero, while minutes stay unpadded, so 3725 gives 62:05.
        sb.append(seconds <= 9 ? "0" + seconds : seconds);

        return sb.toString();
    }
}
