/*
 * Holds the title text view of the video page list and sets its text on each bind, with no
 * listeners or other state.
 */
package com.gardevia.videoapp.player.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gardevia.videoapp.R
import com.socratica.mobile.TypefaceTextView

class VideoTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mTitle: TypefaceTextView = itemView.findViewById<View>(R.id.adapter_video_title_text) as TypefaceTextView

    fun onBindViewHolder(title: String) {
        mTitle.text = title
    }
}
