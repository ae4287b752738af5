/*
 * Binds the collapsible description row: it sets the text, shows or hides it with a matching caret
 * and picks the bookmark icon. Clicks change nothing here. They pass the holder's adapter position
 * to the two listeners, so the owner must update its own state and rebind the row before the caret
 * or bookmark icon changes.
 */
package com.gardevia.videoapp.player.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.gardevia.videoapp.R
import com.socratica.mobile.TypefaceTextView

class VideoDescriptionViewHolder(itemView: View,
                                 listener: VideoDescriptionVHListener,
                                 bookmarkListener: VideoBookmarkListener) : RecyclerView.ViewHolder(itemView) {

    private var mCaret: ImageView = itemView.findViewById<View>(R.id.adapter_video_page_caret) as ImageView
    private var mBookmarkImage: ImageView = itemView.findViewById<View>(R.id.adapter_video_page_bookmark) as ImageView
    private var mDescription: TypefaceTextView = itemView.findViewById<View>(R.id.adapter_video_page_description_text) as TypefaceTextView

    interface VideoDescriptionVHListener {
        fun onDescriptionExpandClick(position: Int)
    }

    interface VideoBookmarkListener {
        fun onBookmarkClicked(position: Int)
    }

    init {
        // adapterPosition is read when the click happens rather than at construction, so it
        // follows the holder as items move. RecyclerView returns NO_POSITION while the position is
        // not yet known.
        mCaret.setOnClickListener { listener.onDescriptionExpandClick(adapterPosition) }
        mBookmarkImage.setOnClickListener { bookmarkListener.onBookmarkClicked(adapterPosition) }
    }

    fun onBindViewHolder(description: String, expanded : Boolean, isBookmarked: Boolean) {
        // The text is set even when the row is collapsed, so a later expand only needs a
        // visibility change.
        mDescription.text = description
        if (expanded) {
            mDescription.visibility = View.VISIBLE
            mCaret.setImageResource(R.drawable.caret_up)
        } else {
            // GONE removes the description's space from the layout, which is what lets the row
            // collapse.
            mDescription.visibility = View.GONE
            mCaret.setImageResource(R.drawable.caret_down)
        }
        if(isBookmarked) {
            mBookmarkImage.setImageResource(R.drawable.bookmark_true)
        } else {
            mBookmarkImage.setImageResource(R.drawable.bookmark_false)
        }
    }
}
