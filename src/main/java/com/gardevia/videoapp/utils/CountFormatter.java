/*
 * Formats a count with a word for display in whole units, thousands or millions.
 */
package com.gardevia.videoapp.utils;

public class CountFormatter {
    public static String formatCount(int count, String singularWord, String pluralWord) {
        String countString = "";
        if (count == 1) {
            countString = "1 " + singularWord;
        } else if (count < 1000) {
            countString = String.valueOf(count) + " " + pluralWord;
        } else if (count < 1000000) {
            // Division truncates, so 1500 gives "1K" and 2,500,000 gives "2M".
            countString = String.valueOf(count / 1000) + "K " + pluralWord;
        } else {
            countString = String.valueOf(count / 1000000) + "M " + pluralWord;
        }

        return countString;
    }
}
