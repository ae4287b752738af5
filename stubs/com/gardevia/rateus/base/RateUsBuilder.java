// Stand-in for the maker's rate-us library (not served by any registry): offers the dialog on every
// fifth call of tryCreateDialog (a count kept in SharedPreferences), never once the user has rated.
package com.gardevia.rateus.base;

import android.content.Context;
import android.content.SharedPreferences;

public final class RateUsBuilder {
    public static final RateUsBuilder INSTANCE = new RateUsBuilder();
    static final String PREFS = "rate_us";
    static final String RATED = "rated";
    private static final String LAUNCHES = "launches";
    private static final int EVERY = 5;

    private RateUsBuilder() {}

    public RateUsDialog tryCreateDialog(Context context, String appName, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int launches = prefs.getInt(LAUNCHES, 0) + 1;
        prefs.edit().putInt(LAUNCHES, launches).apply();
        if (prefs.getBoolean(RATED, false) || launches % EVERY != 0) {
            return null;
        }
        return createDialog(context, appName, packageName);
    }

    public RateUsDialog createDialog(Context context, String appName, String packageName) {
        return new RateUsDialog(context, appName, packageName);
    }
}
