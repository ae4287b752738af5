/*
 * Loads the playlists to show, with separate answers for success, for no subscriptions and for no
 * connection. refreshPlaylists takes no callback and returns nothing.
 */
package com.gardevia.videoapp.data.repositories

import com.gardevia.videoapp.data.models.IPlaylist

interface PlaylistsRepository {
    interface LoadPlaylistsCallback {
        fun onItemsLoaded(items: ArrayList<IPlaylist>)

        fun noSubscriptions()

        fun onNoConnection()
    }

    fun getPlaylists(callback: LoadPlaylistsCallback)

    fun refreshPlaylists()
}
