// Stand-in for the YouTube Android Player API (a device service): unwraps the player's view.
package com.google.android.youtube.player.a;

public final class w {
    private w() {}

    public static Object a(Object wrapped) {
        return wrapped;
    }
}
