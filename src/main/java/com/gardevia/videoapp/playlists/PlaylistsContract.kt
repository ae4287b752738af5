/*
 * Pairs the playlists screen's view with its presenter: the view is first given its presenter,
 * which then chooses among showing playlists, a loading state, or one of the empty and
 * no-connection states, and ends a pull to refresh with hideRefreshing.
 */
package com.gardevia.videoapp.playlists

import com.gardevia.videoapp.data.models.IPlaylist

interface PlaylistsContract {
    interface View {
        fun setPresenter(presenter: Presenter)

        fun showPlaylists(playlists: ArrayList<IPlaylist>)

        fun showLoading()

        fun hideLoading()

        fun showContent()

        fun hidePlaylistsView()

        fun hideRefreshing()

        fun showRefreshNoConnection()

        fun showNoConnection()

        fun showNoPlaylists()

        fun showNoSubscriptions()

        fun hideError()
    }

    interface Presenter {
        fun start()

        // Pull to refresh: the next read goes to the server again
        fun getPlaylists()

        // Full reload with the loading view
        fun refreshPlaylists()
    }
}
