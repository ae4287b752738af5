/*
 * Exercises PlayerActivity as reached from each main-screen page: which video plays, the detail
 * and channel rows, the next-videos list, bookmark toggling, and the error and no-video cases.
 * Each test starts a stub server after TestSupport.setUp and stops it in tearDown. openFrom taps
 * through MainActivity, then builds PlayerActivity from the intent that tap started. Rows are read
 * by adapter position: 0 title, 1 details with caret and bookmark, 2 channel, and 3 onward the
 * next videos.
 */
package com.gardevia.videoapp.player

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.TestSupport
import com.gardevia.videoapp.base.MainActivity
import com.gardevia.videoapp.data.Injection
import com.gardevia.videoapp.data.local.db.DBHelper
import com.gardevia.videoapp.data.local.db.IDBHelper
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.data.repositories.LatestRepository
import com.gardevia.videoapp.data.repositories.PlayerRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.JsonFileServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private var server: JsonFileServer? = null
    /**
     * Built on the test application, so it reads the bookmarks the player saves.
     */
    private val db = DBHelper(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        TestSupport.setUp()
        server = TestSupport.videoApi()
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    // Opens the player the way the user does: a tap on the page's list in the main screen
    private fun openFrom(page: Int, position: Int, inner: Int = 0): PlayerActivity {
        val main = TestSupport.launchMain()
        main.findViewById<ViewPager>(R.id.activity_main_view_pager).currentItem = page
        // The visible, resumed fragment is the page the pager just switched to.
        val fragment = main.supportFragmentManager.fragments.first { it.userVisibleHint && it.isResumed }
        // Page 1 nests a list of playlists, each with its own list of videos. On the other pages
        // the root view is the list itself; looking up View.NO_ID finds nothing, so the lookup
        // falls through to that root.
        var list = { fragment.view!!.findViewById<RecyclerView>(if (page == 1) R.id.fragment_playlists_recycler else View.NO_ID) ?: fragment.view as RecyclerView }
        TestSupport.waitFor { list().childCount > position }
        if (page == 1) {
            val playlist = list().getChildAt(position)
            // For playlists, points list at the chosen playlist's inner video list and waits for
            // the wanted tile there.
            list = { playlist.findViewById(R.id.adapter_playlist_recycler) }
            TestSupport.waitFor { list().childCount > inner }
        }
        list().getChildAt(if (page == 1) inner else position).performClick()
        // Builds the player from the intent the tap started, as the app would launch it.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestSupport.waitFor { true }
        return player
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out. The !! fails the test if
     * the row is not.
     */
    private fun row(player: PlayerActivity, position: Int) =
        player.findViewById<RecyclerView>(R.id.activity_video_recycler).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The player view's only text names the video and its state.
     */
    private fun playing(player: PlayerActivity) = TestSupport.texts(player.findViewById(R.id.activity_video_youtube_view)).single()

    private fun nextTitles(player: PlayerActivity): List<String> {
        val count = player.findViewById<RecyclerView>(R.id.activity_video_recycler).adapter!!.itemCount
        // The next videos start at position 3, and the first text of each row is its title.
        return (3 until count).map { TestSupport.texts(row(player, it)).first() }
    }

    /**
     * Compares drawables by the resource id they were created from.
     */
    private fun resId(view: View, id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId

    private fun bookmarkIcon(player: PlayerActivity) = resId(row(player, 1), R.id.adapter_video_page_bookmark)

    /**
     * The database read calls back before returning, so the list is filled before it is mapped to
     * ids.
     */
    private fun bookmarked() = ArrayList<Video>().also { result -> db.getBookmarkedVideos { result.addAll(it) } }.map { it.mId }

    @Test
    fun fromLatestTheVideoPlaysWithItsDetailsAndTheOthersNext() {
        val player = openFrom(0, 1)
        // The second latest card plays, and the other two form the next list in latest order.
        assertEquals("Video lt-bread: playing", playing(player))
        assertEquals(listOf("No-knead bread"), TestSupport.texts(row(player, 0)))
        assertEquals(listOf<String>(), TestSupport.texts(row(player, 1)))
        // Details start collapsed, with no text and a down caret. A caret tap expands to the
        // description with an up caret, and a second tap collapses them again.
        assertEquals(R.drawable.caret_down, resId(row(player, 1), R.id.adapter_video_page_caret))
        row(player, 1).findViewById<View>(R.id.adapter_video_page_caret).performClick()
        TestSupport.waitFor { true }
        assertEquals(listOf("About: no-knead bread."), TestSupport.texts(row(player, 1)))
        assertEquals(R.drawable.caret_up, resId(row(player, 1), R.id.adapter_video_page_caret))
        row(player, 1).findViewById<View>(R.id.adapter_video_page_caret).performClick()
        TestSupport.waitFor { true }
        assertEquals(listOf<String>(), TestSupport.texts(row(player, 1)))
        assertEquals(listOf("Kitchen Lab", "Subscribe"), TestSupport.texts(row(player, 2)))
        assertNotNull(row(player, 2).findViewById<ImageView>(R.id.adapter_video_page_channel_logo).drawable)
        assertEquals(listOf("Compost in a month", "12K views"), TestSupport.texts(row(player, 3)).take(2))
        assertEquals(listOf("Compost in a month", "Saving seeds"), nextTitles(player))

        // Choosing a next video makes it the one playing, and the next list becomes the rest,
        // still in latest order.
        row(player, 4).performClick()
        TestSupport.waitFor { true }
        assertEquals("Video lt-seeds: playing", playing(player))
        assertEquals(listOf("Saving seeds"), TestSupport.texts(row(player, 0)))
        assertEquals(listOf("Compost in a month", "No-knead bread"), nextTitles(player))
    }

    @Test
    fun fromAPlaylistTheNextVideosAreItsOthers() {
        // The second tile of the second playlist plays, and the next list holds that playlist's
        // other videos.
        val player = openFrom(1, 1, 1)
        assertEquals("Video qd-soup: playing", playing(player))
        assertEquals(listOf("Ten minute pasta", "Fried rice"), nextTitles(player))
    }

    @Test
    fun theBookmarkTogglesTheStoredVideoAndShowsItsState() {
        var player = openFrom(0, 0)
        // The first latest video starts unbookmarked. One tap stores it as id 301 and flips the
        // icon.
        assertEquals(R.drawable.bookmark_false, bookmarkIcon(player))
        row(player, 1).findViewById<View>(R.id.adapter_video_page_bookmark).performClick()
        TestSupport.waitFor { true }
        assertEquals(R.drawable.bookmark_true, bookmarkIcon(player))
        assertEquals(listOf(301), bookmarked())

        // Reopening the player reads the stored state, so the icon starts filled. A second tap
        // removes the stored video.
        player = openFrom(0, 0)
        assertEquals(R.drawable.bookmark_true, bookmarkIcon(player))
        row(player, 1).findViewById<View>(R.id.adapter_video_page_bookmark).performClick()
        TestSupport.waitFor { true }
        assertEquals(R.drawable.bookmark_false, bookmarkIcon(player))
        assertEquals(listOf<Int>(), bookmarked())
    }

    // Bookmarks the first latest videos, as the player's bookmark button does
    private fun bookmarkLatest(count: Int) {
        val videos = ArrayList<Video>()
        // Waits until the three latest videos arrive from the stub server, then stores the first
        // count of them.
        Injection.provideDataRepository(RuntimeEnvironment.getApplication()).getLatest(object : LatestRepository.LoadLatestCallback {
            override fun onItemsLoaded(items: ArrayList<Video>) {
                videos.addAll(items)
            }

            // Throwing here fails the test if the server cannot be reached.
            override fun onNoConnection() = throw AssertionError()
        })
        TestSupport.waitFor { videos.size == 3 }
        for (video in videos.take(count)) {
            db.saveVideo(video, object : IDBHelper.VideoDBHelperCallback {
                override fun onSuccess() {}

                override fun onError() = throw AssertionError()
            })
        }
    }

    @Test
    fun fromBookmarksAnUnbookmarkedVideoLeavesTheNextListWhenAnotherIsChosen() {
        // Unbookmarking the playing video and then picking another drops it from the next list,
        // which comes from the stored bookmarks.
        bookmarkLatest(3)
        val player = openFrom(2, 0)
        assertEquals("Video lt-compost: playing", playing(player))
        assertEquals(listOf("No-knead bread", "Saving seeds"), nextTitles(player))
        row(player, 1).findViewById<View>(R.id.adapter_video_page_bookmark).performClick()
        row(player, 3).performClick()
        TestSupport.waitFor { true }
        assertEquals("Video lt-bread: playing", playing(player))
        assertEquals(listOf("Saving seeds"), nextTitles(player))
    }

    @Test
    fun aListOfOneShowsTheEmptyNextRow() {
        bookmarkLatest(1)
        val player = openFrom(2, 0)
        // With one bookmark the adapter still has four rows; the fourth is the empty next row
        // showing no_next_videos.
        assertEquals(4, player.findViewById<RecyclerView>(R.id.activity_video_recycler).adapter!!.itemCount)
        assertEquals(listOf(player.getString(R.string.no_next_videos)), TestSupport.texts(row(player, 3)))
    }

    @Test
    fun aFailedBookmarksLoadTakesTheLoadingAway() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("video_id", 301).putExtra("bookmarks", true)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // A dynamic proxy whose every call treats its first argument as OnLoadVideos and reports
        // an error. This holds only as long as each repository call the presenter makes passes
        // that callback first.
        val failing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerRepository::class.java)) { _, _, args ->
            (args[0] as PlayerRepository.OnLoadVideos).onError()
        } as PlayerRepository
        PlayerPresenter(failing, player).getBookmarkedVideos()
        // After the error, both the loading view and the videos view are gone.
        assertEquals(View.GONE, player.findViewById<View>(R.id.activity_player_loading).visibility)
        assertEquals(View.GONE, player.findViewById<View>(R.id.activity_player_videos).visibility)
    }

    @Test
    fun subscribeOpensTheChannelPage() {
        val player = openFrom(0, 0)
        // The subscribe button opens the channel page with a view intent rather than storing a
        // subscription.
        row(player, 2).findViewById<View>(R.id.adapter_video_page_channel_subscribe).performClick()
        val intent = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.youtube.com/channel/garden-basics", intent.dataString)
    }

    @Test
    fun withoutAVideoIdOnlyTheLayoutShows() {
        // An intent with a playlist_id but no video_id leaves the recycler without an adapter and
        // the player view without text.
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("playlist_id", 10)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        assertNull(player.findViewById<RecyclerView>(R.id.activity_video_recycler).adapter)
        assertEquals(listOf<String>(), TestSupport.texts(player.findViewById(R.id.activity_video_youtube_view)))
    }
}
