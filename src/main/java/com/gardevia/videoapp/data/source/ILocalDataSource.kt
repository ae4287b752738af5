/*
 * Local storage of subscriptions and bookmarked videos. Reads answer through callbacks, while
 * isSubscribed answers immediately. The video calls share OnSaveCallback, whose success or failure
 * is also how isBookmarked reports.
 */
package com.gardevia.videoapp.data.source

import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.data.models.Video

interface ILocalDataSource {
    interface LoadSubsCallback {
        fun onSubsLoaded(subs: ArrayList<Subscription>)
    }

    interface OnSaveCallback {
        fun onSuccess()

        fun onFailure()
    }

    interface LoadVideosCallback {
        fun onVideosLoaded(videos: ArrayList<Video>)
    }

    // The subscribed playlists only
    fun getPlaylists(callback: LoadSubsCallback)

    fun getSubscriptions(callback: LoadSubsCallback)

    fun isSubscribed(id: Int): Boolean

    fun saveSubscriptions(subscriptions: ArrayList<Subscription>)

    fun saveSubscription(subscription: Subscription)

    fun saveVideo(video: Video, callback: OnSaveCallback)

    fun deleteVideo(videoId: Int, callback: OnSaveCallback)

    fun isBookmarked(videoId: Int, callback: OnSaveCallback)

    fun getVideos(callback: LoadVideosCallback)
}
