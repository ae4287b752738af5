/*
 * Loads the subscriptions from the repository into the view and saves each one the view reports.
 * The constructor registers the presenter with the view, so the view can call start and
 * onClickListener.
 */
package com.gardevia.videoapp.subscriptions

import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.data.repositories.SubscriptionsRepository

class SubscriptionsPresenter(private val repository: SubscriptionsRepository, private val view: SubscriptionsContract.View) :
    SubscriptionsContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun start() {
        repository.getSubscriptions(object : SubscriptionsRepository.LoadSubsCallback {
            // Whatever list the repository gives is passed on to the view unchanged.
            override fun onSubsLoaded(subs: ArrayList<Subscription>) = view.showSubscriptions(subs)
        })
    }

    // The card has already toggled the subscription: it is saved as it is
    override fun onClickListener(subscription: Subscription) {
        // Saves the subscription as a one-item list.
        repository.modifySubscriptions(arrayListOf(subscription))
    }
}
