/*
 * Shows one playlist row per item, each inflated from adapter_playlist with the parent's context
 * and given the shared listener; there is a single view type.
 */
package com.gardevia.videoapp.playlists.recycler

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.IPlaylist

class PlaylistsAdapter(private val listener: VideoViewHolder.VideoVHListener) : RecyclerView.Adapter<PlaylistViewHolder>() {
    private var playlists = ArrayList<IPlaylist>()

    /**
     * Keeps the given list itself rather than a copy, and redraws every row, since no finer change
     * is reported.
     */
    fun setPlaylists(playlists: ArrayList<IPlaylist>) {
        this.playlists = playlists
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlaylistViewHolder(parent.context,
        LayoutInflater.from(parent.context).inflate(R.layout.adapter_playlist, parent, false), listener)

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) = holder.onBindViewHolder(playlists[position])

    override fun getItemCount() = playlists.size
}
