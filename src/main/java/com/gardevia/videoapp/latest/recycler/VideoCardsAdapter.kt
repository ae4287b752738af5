/*
 * Feeds a RecyclerView a list of video cards. While a load runs, or after it has failed, it adds
 * one more row at the end that shows either progress or a network error. All three setters go
 * through update, which replaces the list and both flags together and then redraws everything, so
 * at most one of loading and error is ever set. getItemCount and getItemViewType agree on the
 * layout: positions below the video count are cards, and the single position after them is the
 * status row.
 */
package com.gardevia.videoapp.latest.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.parallax.ParallaxRecyclerView
import com.gardevia.videoapp.widgets.LoadingViewHolder

/**
 * Video cards (Latest and Bookmarks), followed by one loading / network-error row while loading or
 * after a failure.
 */
class VideoCardsAdapter(
    private val listener: VideoCardViewHolder.VideoCardListener,
    private val loadingListener: LoadingViewHolder.LoadingVHClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by reference in update, so the adapter holds the caller's own list; later changes
     * to it show only after the next notify.
     */
    private var videos = ArrayList<Video>()
    /**
     * Only one of loading and error can be true, since each setter passes at most one of them;
     * either flag adds the status row.
     */
    private var loading = false
    private var error = false

    // The fragment's view: a parallax list of this adapter
    fun inflateList(inflater: LayoutInflater, container: ViewGroup?): View {
        val list = inflater.inflate(R.layout.fragment_videos, container, false) as ParallaxRecyclerView
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = this
        return list
    }

    /**
     * Clears both flags, so the status row goes away.
     */
    fun setVideos(videos: ArrayList<Video>) = update(videos, false, false)

    /**
     * Keeps the current cards and adds the progress row after them, so 5 videos give 6 items, the
     * last of type LOADING.
     */
    fun setLoading() = update(videos, true, false)

    fun setError() = update(videos, false, true)

    private fun update(videos: ArrayList<Video>, loading: Boolean, error: Boolean) {
        this.videos = videos
        this.loading = loading
        this.error = error
        notifyDataSetChanged()
    }

    /**
     * With 3 videos and error set this is 4; with neither flag it is 3.
     */
    override fun getItemCount() = videos.size + if (loading || error) 1 else 0

    override fun getItemViewType(position: Int) = if (position < videos.size) CARD else LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == LOADING) {
            // The !! means a loadingListener must be given whenever setLoading or setError will be
            // used, or creating the status row throws.
            return LoadingViewHolder(inflater.inflate(R.layout.adapter_loading, parent, false), loadingListener!!)
        }
        return VideoCardViewHolder(inflater.inflate(R.layout.adapter_video_card, parent, false), listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoCardViewHolder) {
            holder.onBindViewHolder(videos[position])
        } else if (holder is LoadingViewHolder) {
            // Each branch stops one state before starting the other, because a recycled status row
            // may still show the previous state.
            if (error) {
                holder.onProgressStop()
                holder.onErrorStart(R.string.error_network)
            } else {
                holder.onErrorStop()
                holder.onProgressStart()
            }
        }
    }

    companion object {
        private const val CARD = 0
        private const val LOADING = 1
    }
}
