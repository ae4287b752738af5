/*
 * Lists the videos of one playlist: each row is bound with the playlist id as well as its video,
 * and rows are inflated with the context passed in, not the parent's.
 */
package com.gardevia.videoapp.playlists.recycler

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Video

class VideosAdapter(private val context: Context, private val listener: VideoViewHolder.VideoVHListener) :
    RecyclerView.Adapter<VideoViewHolder>() {
    /**
     * Stays 0 until setVideos is first called.
     */
    private var playlistId = 0
    private var videos = ArrayList<Video>()

    /**
     * The id and the list are set together before the redraw, so no row is bound with one
     * playlist's id and another's videos.
     */
    fun setVideos(playlistId: Int, videos: ArrayList<Video>) {
        this.playlistId = playlistId
        this.videos = videos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(context, LayoutInflater.from(context).inflate(R.layout.adapter_video, parent, false), listener)

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) =
        holder.onBindViewHolder(context, playlistId, videos[position])

    override fun getItemCount() = videos.size
}
