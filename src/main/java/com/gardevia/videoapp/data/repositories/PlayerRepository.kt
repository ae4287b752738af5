/*
 * Player-side data access: load a playlist by id; add, remove or check a bookmark; list bookmarked
 * or latest videos. The bookmark calls share OnVideoSaved, so checkBookmarked reports its answer
 * as onSuccess or onFailure rather than as a value.
 */
package com.gardevia.videoapp.data.repositories

import com.gardevia.videoapp.data.models.IPlaylist
import com.gardevia.videoapp.data.models.Video

interface PlayerRepository {
    interface LoadPlaylistCallback {
        fun onPlaylistLoaded(playlist: IPlaylist)
    }

    interface OnVideoSaved {
        fun onSuccess()

        fun onFailure()
    }

    interface OnLoadVideos {
        fun onItemsLoaded(videos: ArrayList<Video>)

        fun onError()
    }

    fun loadPlaylist(playlistId: Int, callback: LoadPlaylistCallback)

    fun saveBookmark(video: Video, callback: OnVideoSaved)

    fun removeBookmark(videoId: Int, callback: OnVideoSaved)

    fun checkBookmarked(videoId: Int, callback: OnVideoSaved)

    fun loadBookmarkedVideos(callback: OnLoadVideos)

    fun loadLatestVideos(callback: OnLoadVideos)
}
