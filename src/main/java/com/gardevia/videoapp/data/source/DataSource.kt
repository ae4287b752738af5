/*
 * Remote access to video data. Playlists and latest videos both come back as arrays, and each call
 * ends in either the items or onNoConnection.
 */
package com.gardevia.videoapp.data.source

import com.gardevia.videoapp.data.models.Playlist
import com.gardevia.videoapp.data.models.Video

interface DataSource {
    interface LoadPlaylistsCallback {
        fun onItemsLoaded(items: Array<Playlist>)

        fun onNoConnection()
    }

    interface LoadLatestCallback {
        fun onItemsLoaded(items: Array<Video>)

        fun onNoConnection()
    }

    fun getPlaylists(callback: LoadPlaylistsCallback)

    fun getLatestVideos(callback: LoadLatestCallback)
}
