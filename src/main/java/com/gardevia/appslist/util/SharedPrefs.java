/*
 * Keeps one static SharedPreferences handle, opened in private mode, that every caller shares.
 * initialize must run once with a Context before putString or getString have any effect. Until
 * then, writes are silently dropped and reads return the empty string.
 */
package com.gardevia.appslist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class SharedPrefs {
    private static String fileName = "muo_apps SP";

    private static SharedPreferences prefs;

    public final static SharedPrefs instance = new SharedPrefs();

    private SharedPrefs() {}

    public final void initialize(@NotNull final Context context) {
        try {
            // A second call keeps the first handle and only logs. If opening fails, the error is
            // logged and prefs stays null.
            if (prefs == null) {
                prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } else Log.e("ololo", "Shared prefs already initialized");
        } catch (Exception e) {
            Log.e("ololo", "Fail init shared prefs");
        }
    }

    public final void putString(@NotNull final String key, @NotNull final String value) {
        try {
            SharedPreferences sp = prefs;
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    SharedPreferences.Editor v = editor.putString(key, value);
                    if (v != null) {
                        // apply writes asynchronously, and any exception is caught and logged, so
                        // the caller never learns that a write failed.
                        v.apply();
                    }
                }

            }
        } catch (Exception e) {
            Log.e("ololo", "Can't put to shared prefs");
        }
    }

    @NotNull
    public final String getString(@NotNull final String key) {
        SharedPreferences sp = prefs;
        if (sp != null) {
            // A missing key and an uninitialized store both yield "", so callers cannot tell an
            // absent value from a stored empty one.
            String v = sp.getString(key, "");
            if (v != null) return v;
        }
        return "";
    }


}
