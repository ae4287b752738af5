/*
 * Loads bookmarked videos, answering once through onItemsLoaded with no failure path.
 */
package com.gardevia.videoapp.data.repositories

import com.gardevia.videoapp.data.models.Video

interface BookmarksRepository {
    interface BookmarksCallback {
        fun onItemsLoaded(items: ArrayList<Video>)
    }

    fun getVideos(callback: BookmarksCallback)
}
