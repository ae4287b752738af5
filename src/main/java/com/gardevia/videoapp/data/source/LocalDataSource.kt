/*
 * Adapts IDBHelper to ILocalDataSource by passing each call to the matching helper method. Helper
 * callbacks are rewrapped as this interface's callbacks, and all video operations share one
 * adapter that maps onError to onFailure.
 */
package com.gardevia.videoapp.data.source

import com.gardevia.videoapp.data.local.db.IDBHelper
import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.data.models.Video

class LocalDataSource(private val dbHelper: IDBHelper) : ILocalDataSource {

    override fun getPlaylists(callback: ILocalDataSource.LoadSubsCallback) {
        // true asks the helper for followed subscriptions only, which matches what getPlaylists
        // promises.
        dbHelper.getSubscriptions(true, IDBHelper.SubscriptionDBHelperSubscriptionsCallback { callback.onSubsLoaded(it) })
    }

    override fun getSubscriptions(callback: ILocalDataSource.LoadSubsCallback) {
        dbHelper.getSubscriptions(IDBHelper.SubscriptionDBHelperSubscriptionsCallback { callback.onSubsLoaded(it) })
    }

    override fun isSubscribed(id: Int) = dbHelper.isSubscribed(id)

    /**
     * Both helper answers are ignored, so a caller of saveSubscriptions gets no result either way.
     */
    override fun saveSubscriptions(subscriptions: ArrayList<Subscription>) {
        dbHelper.saveSubscriptions(subscriptions, object : IDBHelper.SubscriptionDBCallback {
            override fun onSuccess() {}

            override fun onError() {}
        })
    }

    /**
     * Only the subscribed flag is written, keyed by id; the title is not passed, and the boolean
     * that modifySubscription returns is dropped.
     */
    override fun saveSubscription(subscription: Subscription) {
        dbHelper.modifySubscription(subscription.id, subscription.subscribed)
    }

    override fun saveVideo(video: Video, callback: ILocalDataSource.OnSaveCallback) {
        dbHelper.saveVideo(video, forward(callback))
    }

    override fun deleteVideo(videoId: Int, callback: ILocalDataSource.OnSaveCallback) {
        dbHelper.deleteBookmark(videoId, forward(callback))
    }

    override fun isBookmarked(videoId: Int, callback: ILocalDataSource.OnSaveCallback) {
        // The answer arrives as onSuccess or onFailure, through the same adapter the writes use.
        dbHelper.isBookmarked(videoId, forward(callback))
    }

    override fun getVideos(callback: ILocalDataSource.LoadVideosCallback) {
        dbHelper.getBookmarkedVideos(IDBHelper.VideoDBHelperVideosCallback { callback.onVideosLoaded(it) })
    }

    /**
     * A fresh wrapper is made on every call, so each helper answer reaches only the callback of
     * its own request.
     */
    private fun forward(callback: ILocalDataSource.OnSaveCallback) = object : IDBHelper.VideoDBHelperCallback {
        override fun onSuccess() = callback.onSuccess()

        override fun onError() = callback.onFailure()
    }
}
