/*
 * Plays one chosen video in an embedded YouTube player and lists the other videos from the same
 * source below it. onCreate picks the source from the launch extras: a playlist id first, then a
 * bookmarks flag, and otherwise the latest videos. onResume asks the presenter for that source,
 * and the presenter answers through showPlaylist or showVideos. Both lead to loadVideosAdapter,
 * which hands the matching video to openVideo and gives the rest to the adapter as up-next items.
 * Playback starts in openVideo or in onInitializationSuccess, and only once both the player and
 * mCurrentVideo are set.
 */
package com.gardevia.videoapp.player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.Injection
import com.gardevia.videoapp.data.models.Channel
import com.gardevia.videoapp.data.models.IPlaylist
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.player.adapter.PlayerAdapter
import com.gardevia.videoapp.player.adapter.VideoChannelViewHolder
import com.gardevia.videoapp.player.adapter.VideoDescriptionViewHolder
import com.gardevia.videoapp.player.adapter.VideoNextViewHolder
import com.gardevia.videoapp.widgets.LoadingView

/**
 * Acts as the presenter's view and as the listener for the adapter's channel, bookmark and up-next
 * rows, so every user action and data callback ends up in this class.
 */
class PlayerActivity : YouTubeBaseActivity(),
        PlayerContract.View,
        VideoChannelViewHolder.VideoChannelVHListener,
        YouTubePlayer.OnInitializedListener,
        VideoDescriptionViewHolder.VideoBookmarkListener,
        VideoNextViewHolder.VideoNextVHListener {

    /**
     * Stays null until the player finishes initializing; until then the safe calls in playVideo do
     * nothing.
     */
    private var mYoutubePlayer: YouTubePlayer? = null
    private var mYoutubePlayerView: YouTubePlayerView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PlayerAdapter? = null

    private var mPlayerPresenter: PlayerPresenter? = null

    /**
     * Compared against Video.mId, the app's own id, not the YouTube id that the player loads.
     */
    private var mCurrentVideoId: Int? = null
    private var mCurrentPlaylistId: Int? = null

    private var mCurrentVideo: Video? = null
    private var mCurrentPlaylist: IPlaylist? = null

    /**
     * Only whether this is non-null is checked, so a stored false also selects the bookmarks
     * branch.
     */
    private var mIsBookmarks: Boolean? = null

    private var mLoading: LoadingView? = null
    private var mContainer: View? = null

    /**
     * A snapshot of the outgoing video and its bookmark state, taken on an up-next click and read
     * by removeLastVideo.
     */
    private var mLastVideo: Video? = null
    private var mLastVideoIsBookmarked: Boolean? = null

    /**
     * The list from the last showVideos call, reused on up-next clicks without a new fetch; the
     * playlist path never fills it.
     */
    private var mCurrentVideos: java.util.ArrayList<Video> = ArrayList()

    companion object {
        private const val VIDEO_ID = "video_id"
        private const val PLAYLIST_ID = "playlist_id"
        private const val BOOKMARKS = "bookmarks"

        private fun getVideoIdKey() = VIDEO_ID

        private fun getPlaylistIdKey() = PLAYLIST_ID

        private fun getBookmarksKey() = BOOKMARKS

        // With neither a playlist id nor a bookmarks extra, onResume falls through to the latest
        // videos.
        fun open(from: Activity, videoId: Int) {
            val intent = Intent(from, PlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(getVideoIdKey(), videoId)
            intent.putExtras(bundle)
            from.startActivity(intent)
            // A 0 exit animation leaves the calling activity without its own transition.
            from.overridePendingTransition(R.anim.slide_in_right, 0)
        }

        /*
        * Video is from bookmarks.
        * */
        fun open(from: Activity, videoId: Int, bookmarks: Boolean) {
            val intent = Intent(from, PlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(getVideoIdKey(), videoId)
            bundle.putBoolean(getBookmarksKey(), bookmarks)
            intent.putExtras(bundle)
            from.startActivity(intent)
            from.overridePendingTransition(R.anim.slide_in_right, 0)
        }

        /*
        * Video has a playlist and upnext videos.
        * */
        fun open(from: Activity, videoId: Int, playlistId: Int) {
            val intent = Intent(from, PlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(getVideoIdKey(), videoId)
            bundle.putInt(getPlaylistIdKey(), playlistId)
            intent.putExtras(bundle)
            from.startActivity(intent)
            from.overridePendingTransition(R.anim.slide_in_right, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_player)

        // get returns null for a missing key, so each extra comes back nullable instead of as a
        // default value.
        val videoId: Int? = intent.extras.get(getVideoIdKey()) as Int?
        val playlistId: Int? = intent.extras.get(getPlaylistIdKey()) as Int?
        val fromBookmarks = intent.extras.get(getBookmarksKey()) as Boolean?

        if (videoId == null) {
            // Returning here leaves the presenter null, so the safe calls in onResume then do
            // nothing.
            return
        }

        // loadVideosAdapter opens the video whose mId equals this value.
        this.mCurrentVideoId = videoId

        if (playlistId != null) {
            // onResume passes it to getPlaylist. A playlist wins over the bookmarks flag, which is
            // only kept when no playlist id was given.
            this.mCurrentPlaylistId = playlistId
        } else if (fromBookmarks != null) {
            this.mIsBookmarks = fromBookmarks
        }

        this.mYoutubePlayerView = findViewById(R.id.activity_video_youtube_view) as YouTubePlayerView
        // Initialization finishes asynchronously and reports back through onInitializationSuccess
        // or onInitializationFailure on this activity.
        this.mYoutubePlayerView?.initialize("YOUR_YOUTUBE_API_KEY", this)

        this.mRecyclerView = findViewById(R.id.activity_video_recycler) as RecyclerView

        this.mRecyclerView?.layoutManager = LinearLayoutManager(this)
        this.mAdapter = PlayerAdapter(this, this, this, this)

        this.mRecyclerView?.adapter = this.mAdapter

        this.mLoading = findViewById(R.id.activity_player_loading) as LoadingView
        this.mContainer = findViewById(R.id.activity_player_videos)

        val repository = Injection.provideDataRepository(applicationContext)
        // The presenter is built after the views are looked up, so its callbacks find them already
        // assigned.
        this.mPlayerPresenter = PlayerPresenter(repository, this)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back fetches again and splits the list again on
        // mCurrentVideoId, which keeps the most recently chosen video.
        if (this.mCurrentPlaylistId != null) {
            this.mPlayerPresenter?.getPlaylist(this.mCurrentPlaylistId!!)
        } else if (this.mIsBookmarks != null) {
            this.mPlayerPresenter?.getBookmarkedVideos()
        } else {
            this.mPlayerPresenter?.getLatestVideos()
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {

    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youtubePlayer: YouTubePlayer?, wasRestored: Boolean) {
        this.mYoutubePlayer = youtubePlayer
        // Covers the case where the data arrived before the player was ready.
        this.playVideo()
    }

    /**
     * Needs both a player and a current video; whichever one arrives second triggers the actual
     * load.
     */
    private fun playVideo() {
        if (this.mCurrentVideo != null) {
            this.mYoutubePlayer?.loadVideo(this.mCurrentVideo!!.mVideoId)
            this.mYoutubePlayer?.play()
        }
    }

    override fun setPresenter(presenter: PlayerContract.Presenter) {

    }

    override fun showPlaylist(playlist: IPlaylist) {
        this.mCurrentPlaylist = playlist
        this.loadPlaylistVideos()
    }

    fun openVideo(video: Video) {
        this.mAdapter?.setVideo(video)
        this.mCurrentVideo = video
        this.playVideo()

        // The presenter's answer comes back through setBookmarked and updates the adapter's
        // bookmark state.
        this.mPlayerPresenter?.isBookmarkedVideo(video.mId)
    }

    override fun showVideos(videos: java.util.ArrayList<Video>) {
        mCurrentVideos = videos
        this.loadVideosAdapter(videos)
    }

    override fun setBookmarked(bookmarked: Boolean) {
        this.mAdapter?.setBookmark(bookmarked)
    }

    override fun showError() {

    }

    /**
     * Example: cached ids [1, 2, 3] with 1 playing; a click on 3 sets mCurrentVideoId to 3, and
     * the split then opens 3 and lists [1, 2] as up next.
     */
    override fun onNextVideoClick(videoId: Int) {
        this.mLastVideo = this.mCurrentVideo
        this.mLastVideoIsBookmarked = this.mAdapter?.isBookmarked()

        this.mCurrentVideoId = videoId

        if (this.mCurrentPlaylistId != null) {
            // The playlist path splits the list from the last showPlaylist call, not
            // mCurrentVideos.
            this.loadPlaylistVideos()
        } else if (mIsBookmarks != null) {
            // The removal happens before the split, so an unbookmarked video leaves the up-next
            // list right away.
            this.removeLastVideo()
            loadVideosAdapter(this.mCurrentVideos)
        } else {
            loadVideosAdapter(this.mCurrentVideos)
        }
    }

    // Drops the previously played video from the bookmarks list once it is no longer bookmarked.
    private fun removeLastVideo() {
        // A null flag, from a null adapter, removes nothing; only an explicit false does.
        if (this.mLastVideoIsBookmarked != null && !this.mLastVideoIsBookmarked!!) {
            this.mCurrentVideos.remove<Video?>(this.mLastVideo)
        }
    }

    override fun onBookmarkClicked(position: Int) {
        // Acts on the playing video, whatever row position was reported.
        this.mPlayerPresenter?.bookmarkVideo(this.mCurrentVideo!!)
    }

    override fun onSubscribeClick(channel: Channel) {
        // Hands the channel URL to whatever app handles a view intent.
        this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(channel.mChannelUrl)))
    }

    private fun loadPlaylistVideos() {
        loadVideosAdapter(this.mCurrentPlaylist!!.getVideos())
    }

    /**
     * Keeps the list's order. If no id matches, nothing is opened and every video becomes up next.
     * If several match, each is opened in turn and the last one stays current. An empty result
     * clears the up-next rows.
     */
    private fun loadVideosAdapter(videos: java.util.ArrayList<Video>) {
        val newVideos: ArrayList<Video> = ArrayList()
        for (video: Video in videos) {

            val videoId: Int? = video.mId

            if (mCurrentVideoId != null && videoId == mCurrentVideoId) {
                openVideo(video)
            } else {
                newVideos.add(video)
            }
        }

        if (newVideos.isEmpty()) {
            this.mAdapter?.emptyNextVideos()
        } else {
            this.mAdapter?.setNextVideos(newVideos)
        }
    }

    /**
     * The presenter shows and hides the loading view and the content container around its fetches.
     */
    override fun showLoading() {
        this.mLoading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        this.mLoading?.visibility = View.GONE
    }

    override fun showContent() {
        this.mContainer?.visibility = View.VISIBLE
    }

    override fun hideContent() {
        // GONE also removes the container from layout, not just from sight.
        this.mContainer?.visibility = View.GONE
    }
}
