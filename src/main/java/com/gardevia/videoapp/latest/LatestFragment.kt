/*
 * Shows the latest videos as cards, plus a loading or no-connection row. The presenter, set
 * through setPresenter, starts on every resume and again whenever the loading row is tapped, which
 * acts as retry. Its answers map onto the adapter's loading, list and error states.
 */
package com.gardevia.videoapp.latest

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.latest.recycler.VideoCardViewHolder
import com.gardevia.videoapp.latest.recycler.VideoCardsAdapter
import com.gardevia.videoapp.player.PlayerActivity
import com.gardevia.videoapp.widgets.LoadingViewHolder

class LatestFragment : Fragment(), LatestContract.View, VideoCardViewHolder.VideoCardListener, LoadingViewHolder.LoadingVHClickListener {

    private var presenter: LatestContract.Presenter? = null
    /**
     * Passes itself twice: once as the card click listener and once as the loading row click
     * listener.
     */
    private val adapter = VideoCardsAdapter(this, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        adapter.inflateList(inflater, container)

    override fun onResume() {
        super.onResume()
        // presenter stays null until setPresenter is called, and until then nothing loads.
        presenter?.start()
    }

    override fun setPresenter(presenter: LatestContract.Presenter) {
        this.presenter = presenter
    }

    override fun showLoading() = adapter.setLoading()

    override fun showVideos(videos: ArrayList<Video>) = adapter.setVideos(videos)

    override fun showNoConnection() = adapter.setError()

    override fun onVideoClick(video: Video) {
        activity?.let { PlayerActivity.open(it, video.mId) }
    }

    /**
     * Any tap on the loading row, whatever its state or position, starts the load again.
     */
    override fun onLoadingVHClick(v: View?, position: Int) {
        presenter?.start()
    }
}
