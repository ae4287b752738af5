/*
 * Drives a list row that shows a progress view and an error panel, each switched on or off by its
 * own start/stop pair, and passes taps anywhere on the row to a listener with the row's adapter
 * position.
 */
package com.gardevia.videoapp.widgets

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gardevia.videoapp.R

class LoadingViewHolder(itemView: View, listener: LoadingVHClickListener) : RecyclerView.ViewHolder(itemView) {

    private var mProgressView: LoadingView
    private var mErrorView: View

    private var mListener: LoadingVHClickListener? = null

    init {
        mProgressView = itemView.findViewById(R.id.loading_progress) as LoadingView
        mErrorView = itemView.findViewById(R.id.loading_error_container)
        mListener = listener
        val loadingTv = itemView.findViewById(R.id.loading_text) as TextView
        // The network message until onErrorStart sets the text of an error.
        loadingTv.setText(R.string.error_network)
        // adapterPosition is read when the tap happens, so it can be RecyclerView.NO_POSITION (-1)
        // if the row is not bound.
        itemView.setOnClickListener({
            view -> mListener?.onLoadingVHClick(view, adapterPosition)
        })
    }

    /**
     * textRes must be a string resource id.
     */
    fun onErrorStart(textRes: Int) {
        (itemView.findViewById(R.id.loading_text) as TextView).setText(textRes)
        mErrorView.visibility = View.VISIBLE
    }

    fun onErrorStop() {
        mErrorView.visibility = View.GONE
    }

    /**
     * Starting progress leaves the error panel as it was, so callers stop one state themselves
     * when switching to the other.
     */
    fun onProgressStart() {
        mProgressView.visibility = View.VISIBLE
    }

    fun onProgressStop() {
        mProgressView.visibility = View.GONE
    }

    interface LoadingVHClickListener {
        fun onLoadingVHClick(v: View?, position: Int)
    }
}
