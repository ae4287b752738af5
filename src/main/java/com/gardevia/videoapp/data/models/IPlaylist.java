/*
 * Read access to a playlist's id, title and videos, which Playlist implements.
 */
package com.gardevia.videoapp.data.models;

import java.util.ArrayList;

public interface IPlaylist {
    int getId();

    String getTitle();

    ArrayList<Video> getVideos();
}
