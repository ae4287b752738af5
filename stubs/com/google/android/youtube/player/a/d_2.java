// Stand-in for the YouTube Android Player API (a device service): the connection client.
package com.google.android.youtube.player.a;

public interface d_2 {
    void a(boolean flag);

    void d();
}
