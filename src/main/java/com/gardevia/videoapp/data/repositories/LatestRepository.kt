/*
 * Loads the latest videos, answering with either the list or a no-connection signal, which the
 * latest screen shows as a retry row.
 */
package com.gardevia.videoapp.data.repositories

import com.gardevia.videoapp.data.models.Video

interface LatestRepository {
    interface LoadLatestCallback {
        fun onItemsLoaded(items: ArrayList<Video>)

        fun onNoConnection()
    }

    fun getLatest(callback: LoadLatestCallback)
}
