// Stand-in for the YouTube Android Player API (a device service): argument checks.
package com.google.android.youtube.player.a;

public final class b_2 {
    private b_2() {}

    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
