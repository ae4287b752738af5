/*
 * Binds one "next video" row showing the title, formatted view count, publish date and thumbnail,
 * and makes the whole row clickable. The constructor gives the three text views the same font and
 * installs a single click listener. Each bind stores the video id that this listener reports, so a
 * click before the first bind does nothing.
 */
package com.gardevia.videoapp.player.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.utils.CountFormatter
import com.gardevia.videoapp.widgets.FormatDateView
import com.socratica.mobile.TypefaceTextView
import com.squareup.picasso.Picasso

class VideoNextViewHolder(context: Context, itemView: View,
                          listener: VideoNextVHListener) : RecyclerView.ViewHolder(itemView) {

    interface VideoNextVHListener {
        fun onNextVideoClick(videoId: Int)
    }

    private var mViewsCount: TypefaceTextView = itemView.findViewById<View>(R.id.next_video_item_views_count) as TypefaceTextView
    private var mTitle: TypefaceTextView = itemView.findViewById<View>(R.id.next_video_item_title) as TypefaceTextView
    private var mDate: FormatDateView = itemView.findViewById<View>(R.id.next_video_item_date) as FormatDateView
    private var mImage : ImageView = itemView.findViewById<View>(R.id.next_video_item_img) as ImageView
    private var mDivider: View? = itemView.findViewById(R.id.next_video_item_divider)

    /**
     * Null until the first bind. After that it holds the id of the video most recently bound to
     * this row.
     */
    private var mVideoId : Int? = null

    init {
        // The id is read at click time, so after recycling the row reports the video from its
        // latest bind.
        itemView.setOnClickListener { mVideoId?.run { listener.onNextVideoClick(this) } }
        mTitle.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Regular.otf")
        mViewsCount.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Regular.otf")
        mDate.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Regular.otf")
    }

    fun onBindViewHolder(context: Context, video: Video) {
        mVideoId = video.mId
        mTitle.text = video.mTitle
        // CountFormatter receives the count together with both the singular and plural labels.
        mViewsCount.setText(CountFormatter.formatCount(video.mViewCount, "view", "views"))
        // The date view is given the publish timestamp as its reference time.
        mDate.setReferenceTime(video.mPublishedAt.time)
        // The default background stands in while the thumbnail loads and if loading fails.
        Picasso.get().load(video.mThumbnailUrl).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(mImage)
    }
}
