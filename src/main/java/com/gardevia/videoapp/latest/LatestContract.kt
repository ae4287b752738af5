/*
 * Pairs the latest videos screen with its presenter. The view shows loading, a list or no
 * connection, and the presenter registers itself through setPresenter.
 */
package com.gardevia.videoapp.latest

import com.gardevia.videoapp.data.models.Video

interface LatestContract {
    interface View {
        fun setPresenter(presenter: Presenter)

        fun showLoading()

        fun showVideos(videos: ArrayList<Video>)

        fun showNoConnection()
    }

    interface Presenter {
        // Loads the latest videos; also the retry after no connection
        fun start()
    }
}
