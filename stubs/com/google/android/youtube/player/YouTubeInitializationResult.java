// Stand-in for the YouTube Android Player API (a device service).
package com.google.android.youtube.player;

/**
 * Only two values here; the real enum has more, such as NETWORK_ERROR, and
 * isUserRecoverableError().
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
