/*
 * Binds one video item (title, formatted duration, thumbnail and an optional leading spacer) and
 * reports taps as a video id plus playlist id pair. The ids are stored on bind and read by the
 * click listener set once in init, so a tap before any bind sends nothing.
 */
package com.gardevia.videoapp.playlists.recycler

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.utils.TimeFormatter
import com.socratica.mobile.TypefaceTextView
import com.squareup.picasso.Picasso
import android.widget.TextView

class VideoViewHolder(context: Context, itemView: View, listener: VideoVHListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until the first bind; the click handler skips the callback while either id is still
     * null.
     */
    private var videoId: Int? = null
    private var playlistId: Int? = null
    private var title = itemView.findViewById<View>(R.id.video_item_title) as TypefaceTextView
    private var duration = itemView.findViewById<View>(R.id.video_item_duration) as TextView
    /**
     * Not cast, so a layout without this view leaves it null and the visibility updates below are
     * skipped.
     */
    private var firstPadding: View? = itemView.findViewById<View>(R.id.video_item_first_padding)
    private var image = itemView.findViewById<View>(R.id.video_item_img) as RoundedImageView

    interface VideoVHListener {
        fun onClick(videoId: Int, playlistId: Int)
    }

    init {
        title.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Regular.otf")
        itemView.setOnClickListener({
            // Copied into locals because mutable properties cannot be smart cast to non-null Int
            // for the callback.
            val vid = videoId
            val pid = playlistId
            vid?.let {
                pid?.let {
                    listener.onClick(vid, pid)
                }
            }
        })
    }

    fun onBindViewHolder(context: Context, playlistId: Int, video: Video) {
        videoId = video.mId
        this.playlistId = playlistId

        title.text = video.mTitle
        duration.text = TimeFormatter.formatDuration(video.mDuration)

        // Only the item at adapter position 0 shows the spacer; the GONE branch is needed because
        // a recycled holder may have shown it earlier.
        if (this.adapterPosition == 0) {
            firstPadding?.visibility = View.VISIBLE
        } else {
            firstPadding?.visibility = View.GONE
        }

        // default_bg is shown while the thumbnail loads and stays if loading fails.
        Picasso.get().load(video.mThumbnailUrl).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(image)
    }
}
