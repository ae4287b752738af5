// Stand-in for the YouTube Android Player API (a device service): the members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    // Loads the video with this id
    void loadVideo(String videoId);

    // Plays the loaded video
    void play();

    /**
     * Empty here; the real Provider declares initialize(developerKey, listener).
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
