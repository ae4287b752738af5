/*
 * Shows one playlist row: a title above a horizontal list of that playlist's videos, fed by the
 * row's own VideosAdapter. The font, adapter and layout manager are set once at construction; each
 * bind only swaps the title text and hands the playlist id and videos to that adapter, which also
 * carries the video click listener.
 */
package com.gardevia.videoapp.playlists.recycler

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.IPlaylist
import com.socratica.mobile.TypefaceTextView

class PlaylistViewHolder(context: Context, itemView: View, listener: VideoViewHolder.VideoVHListener) : RecyclerView.ViewHolder(itemView) {

    private var title = itemView.findViewById<View>(R.id.adapter_playlist_title) as TypefaceTextView
    private var recyclerView = itemView.findViewById<View>(R.id.adapter_playlist_recycler) as RecyclerView
    /**
     * Created once per holder, so a recycled row reuses this adapter and only its data changes on
     * each bind.
     */
    private var adapter = VideosAdapter(context, listener)

    init {
        title.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Heavy.otf")
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun onBindViewHolder(playlist: IPlaylist) {
        title.text = playlist.title
        adapter.setVideos(playlist.id, playlist.videos)
    }
}
