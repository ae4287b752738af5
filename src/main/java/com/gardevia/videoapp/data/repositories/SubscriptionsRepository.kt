/*
 * Lists subscriptions through a callback, and modifySubscriptions takes back a list of
 * Subscription objects to store.
 */
package com.gardevia.videoapp.data.repositories

import com.gardevia.videoapp.data.models.Subscription

interface SubscriptionsRepository {
    interface LoadSubsCallback {
        fun onSubsLoaded(subs: ArrayList<Subscription>)
    }

    fun getSubscriptions(callback: LoadSubsCallback)

    fun modifySubscriptions(subsIds: ArrayList<Subscription>)
}
