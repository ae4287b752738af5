/*
 * Pairs the subscriptions view with its presenter: the view shows the loaded list and reports each
 * tapped subscription back.
 */
package com.gardevia.videoapp.subscriptions

import com.gardevia.videoapp.data.models.Subscription

interface SubscriptionsContract {
    interface View {
        fun setPresenter(presenter: Presenter)

        fun showSubscriptions(subscriptions: ArrayList<Subscription>)
    }

    interface Presenter {
        fun start()

        fun onClickListener(subscription: Subscription)
    }
}
