/*
 * Reads bookmarked videos from the repository and hands them to the view on each start. The view
 * receives this presenter during construction.
 */
package com.gardevia.videoapp.bookmarks

import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.data.repositories.BookmarksRepository

class BookmarksPresenter(private val repository: BookmarksRepository, private val view: BookmarksContract.View) :
    BookmarksContract.Presenter {

    init {
        view.setPresenter(this)
    }

    /**
     * No loading or error state is shown; the view changes only when the repository answers.
     */
    override fun start() {
        repository.getVideos(object : BookmarksRepository.BookmarksCallback {
            override fun onItemsLoaded(items: ArrayList<Video>) = view.showVideos(items)
        })
    }
}
