// Stand-in for the YouTube Android Player API (a device service): the player type that a.t implements.
package com.google.android.youtube.player;

public interface d_2 extends YouTubePlayer {
}
