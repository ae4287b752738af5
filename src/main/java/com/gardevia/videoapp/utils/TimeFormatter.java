/*
 * Turns a duration in seconds into a clock-style string.
 */
package com.gardevia.videoapp.utils;

public class TimeFormatter {
    public static String formatDuration(int duration) {
        String formattedDuration = "";
        // From an hour on hours are shown: 3600 gives "1:00:00", 3661 gives "1:01:01" and 125
        // gives "02:05".
        if (duration >= 3600) {
            int hours =  duration / 3600;
            int mins =  (duration % 3600) / 60;
            int secs =  (duration % 3600) % 60;

            formattedDuration = String.format("%d:%02d:%02d", hours, mins, secs);
        } else {
            int mins =  duration / 60;
            int secs =  duration % 60;

            // Below an hour both minutes and seconds are zero-padded to two digits, while the hour
            // branch leaves hours unpadded, and negative input takes this branch.
            formattedDuration = String.format("%02d:%02d", mins, secs);
        }


        return formattedDuration;
    }
}
