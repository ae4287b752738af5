/*
 * Pairs the player screen's view with its presenter: the view is first given its presenter, then
 * the presenter's start decides what the view shows, from playlist and videos to bookmark, loading
 * and error states.
 */
package com.gardevia.videoapp.player

import com.gardevia.videoapp.data.models.IPlaylist
import com.gardevia.videoapp.data.models.Video

interface PlayerContract {
    interface View {
        fun setPresenter(presenter: Presenter)

        fun showPlaylist(playlist: IPlaylist)

        fun showVideos(videos: ArrayList<Video>)

        fun setBookmarked(bookmarked: Boolean)

        fun showError()

        fun showLoading()

        fun hideLoading()

        fun showContent()

        fun hideContent()
    }

    interface Presenter {
        fun start()
    }
}
