/*
 * Binds one Subscription to a titled card whose background marks whether it is subscribed. Text
 * colour and font are fixed once at construction, while onBindViewHolder stores the item and picks
 * the background. A tap on a bound card first flips the stored subscribed flag and its background,
 * then hands the item to the listener. Taps before any bind do nothing.
 */
package com.gardevia.videoapp.subscriptions.recycler

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Subscription
import com.socratica.mobile.TypefaceTextView

class SubscriptionsViewHolder(
    context: Context,
    itemView: View,
    listener: SubscriptionVHListener
) : RecyclerView.ViewHolder(itemView) {

    interface SubscriptionVHListener {
        fun onClickListener(subscription: Subscription)
    }

    private val channelTitle = itemView.findViewById<View>(R.id.channel_title) as TypefaceTextView
    private val channelContainer = itemView.findViewById<View>(R.id.channel_container)

    private var mSubscription: Subscription? = null

    init {
        itemView.setOnClickListener {
            getMSubscription()?.let {
                swap()
                listener.onClickListener(it)
            }
        }

        channelTitle.setTextColor(Color.parseColor("#FFFFFF"))
        channelTitle.typeface = Typeface.createFromAsset(context.assets, "fonts/SFUIDisplay-Bold.otf")
    }

    fun getMSubscription() = mSubscription

    fun onBindViewHolder(subscription: Subscription) {
        mSubscription = subscription
        channelTitle.text = subscription.title
        // The background is chosen from the flag on every bind, so a reused holder never keeps a
        // previous item's look.
        if (subscription.subscribed) {
            setSubscribed()
        } else {
            setUnsubscribed()
        }
    }

    private fun setSubscribed() {
        channelContainer.setBackgroundResource(R.drawable.channel_btn_hl)
    }

    private fun setUnsubscribed() {
        channelContainer.setBackgroundResource(R.drawable.channel_btn)
    }

    /**
     * This changes the bound Subscription itself, so the listener sees the flag already inverted:
     * an item that was subscribed arrives with subscribed set to false.
     */
    private fun swap() {
        if (mSubscription?.subscribed!!) {
            mSubscription?.subscribed = false
            setUnsubscribed()
        } else {
            mSubscription?.subscribed = true
            setSubscribed()
        }
    }

}
