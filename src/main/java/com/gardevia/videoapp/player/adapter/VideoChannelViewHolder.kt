/*
 * Binds a channel row by showing the channel title and logo and, on devices newer than KitKat, a
 * subscribe button that passes the bound channel to the listener. The constructor sets the fonts
 * and attaches the click handler once. Each onBindViewHolder call stores the channel that the
 * handler reads at click time, so a bind must happen before a subscribe click has any effect.
 */
package com.gardevia.videoapp.player.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Channel
import com.socratica.mobile.TypefaceTextView
import com.squareup.picasso.Picasso

class VideoChannelViewHolder(context: Context, itemView: View,
                             listener: VideoChannelVHListener) : RecyclerView.ViewHolder(itemView) {
    interface VideoChannelVHListener {
        fun onSubscribeClick(channel: Channel)
    }

    private var mTitle: TypefaceTextView = itemView.findViewById<View>(R.id.adapter_video_page_channel_name) as TypefaceTextView
    private var mSubscribe: TypefaceTextView = itemView.findViewById<View>(R.id.adapter_video_page_channel_subscribe) as TypefaceTextView
    private var mLogo : ImageView = itemView.findViewById<View>(R.id.adapter_video_page_channel_logo) as ImageView
    /**
     * Stays null until the first bind, and while it is null a subscribe click does nothing. Each
     * later bind replaces it.
     */
    private var mChannel: Channel? = null

    init {
        mTitle.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Regular.otf")
        // The subscribe button is hidden on KitKat and older
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mSubscribe.visibility = View.GONE
        } else {
            mSubscribe.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Medium.otf")
            // The listener is captured once here, but the channel is read only when the button is
            // clicked, so a recycled holder reports the channel from its most recent bind.
            mSubscribe.setOnClickListener {
                mChannel?.run {
                    listener.onSubscribeClick(this)
                }
            }
        }
    }

    fun onBindViewHolder(context: Context, channel: Channel) {
        mTitle.text = channel.mTitle
        mChannel = channel
        // The default background shows while the logo loads and also replaces it if loading fails.
        Picasso.get().load(channel.mThumbnailUrl).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(mLogo)
    }
}
