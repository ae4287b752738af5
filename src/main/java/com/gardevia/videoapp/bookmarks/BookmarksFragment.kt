/*
 * Shows bookmarked videos as cards and opens the player when one is tapped. The presenter arrives
 * through setPresenter and is started on every resume. It answers with showVideos, which replaces
 * the adapter's list.
 */
package com.gardevia.videoapp.bookmarks

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.latest.recycler.VideoCardViewHolder
import com.gardevia.videoapp.latest.recycler.VideoCardsAdapter
import com.gardevia.videoapp.player.PlayerActivity

class BookmarksFragment : Fragment(), BookmarksContract.View, VideoCardViewHolder.VideoCardListener {

    private var presenter: BookmarksContract.Presenter? = null
    /**
     * The second argument is null here, whereas LatestFragment passes itself as its
     * LoadingVHClickListener.
     */
    private val adapter = VideoCardsAdapter(this, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        adapter.inflateList(inflater, container)

    // Bookmarks change in the player, so they are read again on every resume
    override fun onResume() {
        super.onResume()
        // presenter stays null until setPresenter is called, and a resume before then loads
        // nothing.
        presenter?.start()
    }

    override fun setPresenter(presenter: BookmarksContract.Presenter) {
        this.presenter = presenter
    }

    override fun showVideos(videos: ArrayList<Video>) = adapter.setVideos(videos)

    override fun onVideoClick(video: Video) {
        // activity is null while the fragment is detached, so a late tap does nothing. Only this
        // screen passes true as the third argument.
        activity?.let { PlayerActivity.open(it, video.mId, true) }
    }
}
