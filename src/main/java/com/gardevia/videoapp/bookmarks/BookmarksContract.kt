/*
 * Pairs the bookmarks screen with its presenter. The presenter registers itself through
 * setPresenter and pushes video lists when started.
 */
package com.gardevia.videoapp.bookmarks

import com.gardevia.videoapp.data.models.Video

interface BookmarksContract {
    interface View {
        fun setPresenter(presenter: Presenter)

        fun showVideos(videos: ArrayList<Video>)
    }

    interface Presenter {
        fun start()
    }
}
