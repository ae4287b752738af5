/*
 * Database access for subscriptions and bookmarked videos. Reads, and writes that report back, use
 * single-purpose callbacks. modifySubscription and isSubscribed answer directly with a boolean.
 */
package com.gardevia.videoapp.data.local.db;

import com.gardevia.videoapp.data.models.Subscription;
import com.gardevia.videoapp.data.models.Video;

import java.util.ArrayList;

public interface IDBHelper {

    interface SubscriptionDBCallback {
        void onSuccess();

        void onError();
    }

    interface SubscriptionDBHelperSubscriptionsCallback {
        void onSuccess(ArrayList<Subscription> subscriptions);
    }

    interface VideoDBHelperCallback {
        void onSuccess();

        void onError();
    }

    interface VideoDBHelperVideosCallback {
        void onSuccess(ArrayList<Video> videos);
    }

    void saveSubscriptions(ArrayList<Subscription> subscriptionList, SubscriptionDBCallback callback);

    /**
     * The flag chooses whether only followed subscriptions come back; LocalDataSource passes true
     * when it loads playlists.
     */
    void getSubscriptions(boolean containOnlyFollowedSubscriptions, SubscriptionDBHelperSubscriptionsCallback callback);

    void getSubscriptions(SubscriptionDBHelperSubscriptionsCallback callback);

    boolean modifySubscription(int subscriptionId, boolean subscribed);

    boolean isSubscribed(int subscriptionId);

    void saveVideo(Video video, VideoDBHelperCallback callback);

    /**
     * The yes-or-no answer arrives through the same onSuccess and onError pair that the writes
     * use, not as a return value.
     */
    void isBookmarked(int videoId, VideoDBHelperCallback callback);

    void deleteBookmark(int videoId, VideoDBHelperCallback callback);

    void getBookmarkedVideos(VideoDBHelperVideosCallback callback);
}
