/*
 * Formats a millisecond duration as MM:SS, with a leading HH: only when it is at least an hour,
 * each part zero-padded to two digits.
 */
package com.quamevo.kopmm.util;

public class TimeFormatter
{
    /**
     * Converts milliseconds to time format
     */
    public static String formatDuration(long duration) {
        String time = "";
        int hours = (int) (duration / 3600000);
        int remaining = (int) (duration % 3600000);

        int minutes = remaining / 60000;
        int seconds = (remaining % 3600000 % 60000 / 1000);
        // Example: 3725000 ms gives 1 hour, 125000 remaining, 2 minutes and 5 seconds, so
        // "01:02:05"; 65000 ms gives "01:05".
        if (hours > 0) {
            if (hours < 10)
                time = "0" + hours + ":";
            else
                time = hours + ":";
        }
        if (minutes < 10)
            time += "0" + minutes + ":";
        else
            time += minutes + ":";

        if (seconds < 10)
            time += "0" + seconds;
        else
            time += seconds;
        return time;
    }
}
