/*
 * Shows one subscription row per item. Rows are inflated with the activity passed in and given the
 * shared listener. setSubscriptions keeps the caller's list and redraws all rows.
 */
package com.gardevia.videoapp.subscriptions.recycler

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Subscription

class SubscriptionsAdapter(private val activity: Activity, private val listener: SubscriptionsViewHolder.SubscriptionVHListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var subscriptions = ArrayList<Subscription>()

    fun setSubscriptions(subscriptions: ArrayList<Subscription>) {
        this.subscriptions = subscriptions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SubscriptionsViewHolder(activity,
        LayoutInflater.from(activity).inflate(R.layout.adapter_subscription, parent, false), listener)

    /**
     * The cast holds because onCreateViewHolder only ever makes SubscriptionsViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as SubscriptionsViewHolder).onBindViewHolder(subscriptions[position])

    override fun getItemCount() = subscriptions.size
}
