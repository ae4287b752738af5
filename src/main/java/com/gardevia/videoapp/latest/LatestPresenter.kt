/*
 * Loads the latest videos for the view. start shows loading first, then the repository's answer
 * becomes either the list or the no-connection state. The view receives this presenter during
 * construction.
 */
package com.gardevia.videoapp.latest

import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.data.repositories.LatestRepository

class LatestPresenter(private val repository: LatestRepository, private val view: LatestContract.View) : LatestContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun start() {
        view.showLoading()
        repository.getLatest(object : LatestRepository.LoadLatestCallback {
            override fun onItemsLoaded(items: ArrayList<Video>) = view.showVideos(items)

            override fun onNoConnection() = view.showNoConnection()
        })
    }
}
