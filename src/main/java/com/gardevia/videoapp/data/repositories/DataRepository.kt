/*
 * Presents one repository over a remote and a local data source, serving playlists, latest videos,
 * bookmarks and subscriptions to callers through asynchronous callbacks. Playlists and latest
 * videos are kept in in-memory maps filled from the remote source. Playlists are always filtered
 * against the subscription rows of the local source before they are handed on. Bookmarks and
 * subscriptions are passed straight to the local source. A single shared instance is created and
 * returned through the companion object.
 */
package com.gardevia.videoapp.data.repositories

import com.gardevia.videoapp.data.models.IPlaylist
import com.gardevia.videoapp.data.models.Playlist
import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.data.source.DataSource
import com.gardevia.videoapp.data.source.ILocalDataSource

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class DataRepository private constructor(
    remoteDataSource: DataSource,
    localDataSource: ILocalDataSource
)
    : BookmarksRepository,
        LatestRepository,
        PlayerRepository,
        PlaylistsRepository,
        SubscriptionsRepository{

    private val remoteDataSource: DataSource = checkNotNull(remoteDataSource)
    private val localDataSource: ILocalDataSource = checkNotNull(localDataSource)

    /**
     * Stays null until the first successful remote playlist load. It is keyed by playlist id, and
     * the LinkedHashMap keeps the order in which the remote source returned the playlists.
     */
    var cachedPlaylists : MutableMap<Int, IPlaylist>? = null
    /**
     * No flag marks this cache dirty, so once it is filled, getLatest and loadLatestVideos never
     * query the remote source again for the life of the instance.
     */
    private var cachedVideos : MutableMap<Int, Video>? = null
    // When set, the cached playlists are reloaded from the remote source
    private var cacheDirty: Boolean = false

    override fun getPlaylists(
        callback: PlaylistsRepository.LoadPlaylistsCallback
    ) {
        // Even a cache hit goes through the subscription filter, so a change to local
        // subscriptions takes effect without a remote call.
        if (cachedPlaylists!= null && !cacheDirty){
            loadPlaylistsFromLocalCache(cachedPlaylists!!.values.toCollection(ArrayList()), callback)
        }
        else {
            getPlaylistsFromRemoteDataSource(callback)
        }
    }

    private fun getPlaylistsFromRemoteDataSource(callback: PlaylistsRepository.LoadPlaylistsCallback) {
        remoteDataSource.getPlaylists(object: DataSource.LoadPlaylistsCallback{

            override fun onNoConnection() {
                callback.onNoConnection()
            }

            override fun onItemsLoaded(items: Array<Playlist>) {
                val result = ArrayList<IPlaylist>()

                result.addAll(items)
                // Order matters: the cache is refilled first, then local subscriptions are
                // written, then the filter reads them. Playlists for which isSubscribed is false
                // are saved with subscribed set to true before the filter runs; a stored row keeps
                // its flag.
                cachePlaylists(result)
                savePlaylistsAsSubscriptions(result)
                loadPlaylistsFromLocalCache(result, callback)
            }

        })
    }

    // Passes on only the playlists that are subscribed in the local data source
    private fun loadPlaylistsFromLocalCache(
        result: ArrayList<IPlaylist>,
        callback: PlaylistsRepository.LoadPlaylistsCallback
    ) {
        localDataSource.getPlaylists(object: ILocalDataSource.LoadSubsCallback{
            override fun onSubsLoaded(subs: ArrayList<Subscription>) {
                // Example: with subs 1 (subscribed) and 2 (not subscribed) and result ids 1, 2 and
                // 3, only playlist 1 is passed on.
                val subscribedIds = subs.filter { it.subscribed }.map { it.id }
                val filtered = result.filterTo(ArrayList()) { it.id in subscribedIds }
                // An empty filtered list is reported through noSubscriptions, never as an empty
                // onItemsLoaded.
                if (filtered.isEmpty()){
                    callback.noSubscriptions()
                } else {
                    callback.onItemsLoaded(filtered)
                }
            }
        })
    }

    private fun savePlaylistsAsSubscriptions(result: ArrayList<IPlaylist>) {
        val subscriptions = ArrayList<Subscription>()
        for (playlist in result){
            if (!localDataSource.isSubscribed(playlist.id)){
                subscriptions.add(Subscription(playlist.id, playlist.title, true))
            }
        }
        // Called even when the list is empty, which happens when every playlist was already
        // stored.
        localDataSource.saveSubscriptions(subscriptions)
    }

    private fun cachePlaylists(result: ArrayList<IPlaylist>) {
        if (cachedPlaylists == null){
            cachedPlaylists = kotlin.collections.LinkedHashMap()
        }
        with(cachedPlaylists!!){
            // Clearing first drops playlists that the remote source no longer returns.
            clear()
            for (playlist in result){
                put(playlist.id, playlist)
            }
            // The dirty flag is cleared only here, after a successful remote load; after
            // onNoConnection it stays set, so the next getPlaylists tries the remote source again.
            cacheDirty = false
        }
    }

    override fun refreshPlaylists() {
        cacheDirty = true
    }

    /**
     * A cache hit answers at once, whatever the subscription state or the dirty flag; a miss
     * triggers a full remote load, which also refreshes the cache and writes subscriptions.
     */
    override fun loadPlaylist(playlistId: Int, callback: PlayerRepository.LoadPlaylistCallback) {
        if (cachedPlaylists != null){
            if (cachedPlaylists!!.containsKey(playlistId)){
                callback.onPlaylistLoaded(cachedPlaylists!![playlistId]!!)
                return
            }
        }
        getPlaylistsFromRemoteDataSource(object: PlaylistsRepository.LoadPlaylistsCallback{
            override fun onItemsLoaded(items: ArrayList<IPlaylist>) {
                // Looks the id up in the cache that the remote load has just refilled, not in the
                // subscription-filtered items. An id missing from it gets no answer, as with no
                // connection.
                cachedPlaylists!![playlistId]?.let { callback.onPlaylistLoaded(it) }
            }

            override fun noSubscriptions() {
                cachedPlaylists!![playlistId]?.let { callback.onPlaylistLoaded(it) }
            }

            // With no connection the caller's callback is never invoked.
            override fun onNoConnection() {
            }
        })
    }

    /**
     * The local result is relayed unchanged as onSuccess or onFailure.
     */
    override fun saveBookmark(video: Video, callback: PlayerRepository.OnVideoSaved) {
        localDataSource.saveVideo(video, object: ILocalDataSource.OnSaveCallback{
            override fun onFailure() {
                callback.onFailure()
            }

            override fun onSuccess() {
                callback.onSuccess()
            }
        })
    }

    override fun removeBookmark(videoId: Int, callback: PlayerRepository.OnVideoSaved) {
        localDataSource.deleteVideo(videoId, object: ILocalDataSource.OnSaveCallback{
            override fun onFailure() {
                callback.onFailure()
            }

            override fun onSuccess() {
                callback.onSuccess()
            }
        })
    }

    override fun checkBookmarked(videoId: Int, callback: PlayerRepository.OnVideoSaved) {
        // The check is reported through the same success and failure pair that save and remove
        // use.
        localDataSource.isBookmarked(videoId, object: ILocalDataSource.OnSaveCallback{
            override fun onFailure() {
                callback.onFailure()
            }

            override fun onSuccess() {
                callback.onSuccess()
            }
        })
    }

    /**
     * Reads the local store on each call; bookmarked videos are not cached.
     */
    override fun getVideos(callback: BookmarksRepository.BookmarksCallback) {
        localDataSource.getVideos(object: ILocalDataSource.LoadVideosCallback{
            override fun onVideosLoaded(videos: ArrayList<Video>) {
                callback.onItemsLoaded(videos)
            }
        })
    }

    override fun getLatest(callback: LatestRepository.LoadLatestCallback) {
        // Cached videos are returned in their stored key order without any remote check.
        return if (cachedVideos != null){
            callback.onItemsLoaded(cachedVideos!!.values.toCollection(ArrayList()))
        } else {
            getLatestVideosFromRemoteDataSource(callback)
        }
    }

    override fun loadBookmarkedVideos(callback: PlayerRepository.OnLoadVideos) {
        localDataSource.getVideos(object: ILocalDataSource.LoadVideosCallback{
            override fun onVideosLoaded(videos: ArrayList<Video>) {
                callback.onItemsLoaded(videos)
            }
        })
    }

    override fun loadLatestVideos(callback: PlayerRepository.OnLoadVideos) {
        if (cachedVideos != null){
            callback.onItemsLoaded(cachedVideos!!.values.toCollection(ArrayList()))
        }
        else {
            // getLatest checks the cache again and then goes remote, and a lost connection is
            // reported to this caller as onError.
            getLatest(object: LatestRepository.LoadLatestCallback{
                override fun onItemsLoaded(items: ArrayList<Video>) {
                    callback.onItemsLoaded(items)
                }

                override fun onNoConnection() {
                    callback.onError()
                }
            })
        }
    }

    private fun getLatestVideosFromRemoteDataSource(callback: LatestRepository.LoadLatestCallback) {
        remoteDataSource.getLatestVideos(object: DataSource.LoadLatestCallback{
            override fun onItemsLoaded(items: Array<Video>) {
                val result = ArrayList<Video>()
                result.addAll(items)
                // The cache is filled before the callback runs, so a getLatest call made from
                // inside the callback is served from the cache.
                cacheLatestVideos(result)
                callback.onItemsLoaded(result)
            }

            override fun onNoConnection() {
                callback.onNoConnection()
            }

        })
    }

    private fun cacheLatestVideos(result: ArrayList<Video>) {
        if (cachedVideos == null){
            cachedVideos = kotlin.collections.LinkedHashMap()
        }
        with(cachedVideos!!){
            clear()
            for (video in result){
                // A repeated mId replaces the earlier value but keeps its first position. Items
                // a(5), b(7), c(5) become the cache c, b, while the first callback still receives
                // all three.
                put(video.mId, video)
            }
        }
    }

    override fun getSubscriptions(callback: SubscriptionsRepository.LoadSubsCallback) {
        localDataSource.getSubscriptions(object: ILocalDataSource.LoadSubsCallback{
            override fun onSubsLoaded(subs: ArrayList<Subscription>) {
                callback.onSubsLoaded(subs)
            }
        })
    }

    override fun modifySubscriptions(subsIds: ArrayList<Subscription>) {
        // Each element is saved on its own through saveSubscription, in list order; an empty list
        // saves nothing.
        for (id in subsIds){
            localDataSource.saveSubscription(id)
        }
    }
    companion object{
        private var instance: DataRepository? = null
        private val currentInstance: DataRepository?
            get() = instance
        private fun setCurrentInstance(instance: DataRepository){
            Companion.instance = instance
        }
        /**
         * Only the first call builds the repository; later calls ignore their arguments and return
         * the existing instance.
         */
        fun getInstance(remoteDataSource: DataSource, localDataSource: ILocalDataSource): DataRepository {
            if (currentInstance == null){
                DataRepository(
                    remoteDataSource,
                    localDataSource
                ).also { setCurrentInstance(it) }
            }
            // By this point the instance has been set, either earlier or just above.
            return currentInstance as DataRepository
        }
    }
}
