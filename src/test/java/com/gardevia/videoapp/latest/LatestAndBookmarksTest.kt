/*
 * Drives MainActivity's latest and bookmarks pages end to end. The latest page shows a loading row
 * and then cards from a stub video server, shows an error row that retries on tap, and opens the
 * player on a tap. The bookmarks page lists what DBHelper stored and reloads on resume. Each test
 * starts with TestSupport.setUp, and tearDown stops whichever of the two servers the test started.
 */
package com.gardevia.videoapp.latest

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.TestSupport
import com.gardevia.videoapp.base.MainActivity
import com.gardevia.videoapp.bookmarks.BookmarksFragment
import com.gardevia.videoapp.data.local.db.DBHelper
import com.gardevia.videoapp.data.local.db.IDBHelper
import com.gardevia.videoapp.data.models.Channel
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import stubserver.JsonFileServer
import java.time.Instant
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LatestAndBookmarksTest {
    /**
     * The plain stub server, set only by tests that need one. Tests that leave it null get no
     * connection.
     */
    private var server: JsonFileServer? = null
    /**
     * The gated server holds its answers until its latch is counted down. It is stopped with a
     * zero delay.
     */
    private var gated: HttpServer? = null

    @Before
    fun setUp() = TestSupport.setUp()

    @After
    fun tearDown() {
        server?.stop()
        gated?.stop(0)
    }

    /**
     * Switches the pager to the page and finds its fragment by type. Page 0 maps to LatestFragment
     * and any other page to BookmarksFragment, so callers pass 0 or 2.
     */
    private fun list(activity: MainActivity, page: Int): RecyclerView {
        activity.findViewById<ViewPager>(R.id.activity_main_view_pager).currentItem = page
        val type = if (page == 0) LatestFragment::class.java else BookmarksFragment::class.java
        // The fragment's root view is itself the RecyclerView.
        return activity.supportFragmentManager.fragments.first { type.isInstance(it) }.view as RecyclerView
    }

    // The three latest videos, as many cards as the screen holds laid out
    private fun loaded(list: RecyclerView) = list.adapter!!.itemCount == 3 && list.childCount >= 2

    /**
     * Each card becomes the list of its visible texts, in layout order.
     */
    private fun cards(list: RecyclerView) = (0 until list.childCount).map { TestSupport.texts(list.getChildAt(it)) }

    /**
     * Formats a timestamp the way the cards should show it: relative to now at minute granularity,
     * so the expected strings stay right on whatever day the test runs.
     */
    private fun ago(instant: String) = DateUtils.getRelativeTimeSpanString(Instant.parse(instant).toEpochMilli(),
        System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    @Test
    fun latestShowsTheLoadingRowThenTheCardsAndKeepsThemInMemory() {
        val seen = CountDownLatch(1)
        // The gated server lets the test see the loading row before any data arrives.
        // seen.countDown releases the answer.
        gated = TestSupport.gatedVideoApi(TestSupport.copyOfData("videoapi"), seen)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = list(main.get(), 0)
        // While loading, the list has a single row: the loading row with its progress visible.
        TestSupport.waitFor { list.childCount == 1 }
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.loading_progress).visibility)
        seen.countDown()
        TestSupport.waitFor { loaded(list) }
        // The expected texts for the three stub videos. take(childCount) is needed because only
        // the cards the screen lays out exist as children.
        assertEquals(listOf(
            listOf("Compost in a month", "12K views", ago("2026-12-14T10:00:00Z")),
            listOf("No-knead bread", "350 views", ago("2026-12-12T10:00:00Z")),
            listOf("Saving seeds", "1 view", ago("2026-12-08T10:00:00Z"))).take(list.childCount), cards(list))
        assertNotNull(list.getChildAt(0).findViewById<ImageView>(R.id.video_card_img).drawable)
        // Stopping the server before pause/resume shows the videos are kept in memory: a reload
        // would find no server, yet three items remain.
        gated!!.stop(0)
        main.pause().resume()
        // A condition that is already true only gives queued work a chance to run before the
        // check.
        TestSupport.waitFor { true }
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun withTheServerDownTheErrorRowRetriesOnTap() {
        // No server is started, so the first load fails and the list shows one error row.
        val list = list(TestSupport.launchMain(), 0)
        TestSupport.waitFor { list.childCount == 1 && list.getChildAt(0).findViewById<View>(R.id.loading_error_container).isShown }
        assertEquals(listOf("No connection", "Retry"), cards(list).single())
        // Starting the server before the tap lets the retry succeed.
        server = TestSupport.videoApi()
        list.getChildAt(0).performClick()
        TestSupport.waitFor { loaded(list) }
    }

    @Test
    fun tappingALatestVideoOpensThePlayerForIt() {
        server = TestSupport.videoApi()
        val activity = TestSupport.launchMain()
        val list = list(activity, 0)
        TestSupport.waitFor { loaded(list) }
        list.getChildAt(1).performClick()
        // The tap starts PlayerActivity with a video_id extra only, set to the second card's id.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(setOf("video_id"), intent.extras!!.keySet())
        assertEquals(302, intent.getIntExtra("video_id", 0))
    }

    private fun bookmark(id: Int, title: String) {
        // Builds a minimal video with one channel. Only the id and title matter to the assertions.
        val channel = Channel(1, "Channel", "About", "https://example.com/channel", "", "2024-01-01T00:00:00Z")
        val video = Video(id, "yt$id", title, "About $title", 60, "http://127.0.0.1/t.png", "2026-12-01T00:00:00Z", 5, "", channel)
        // Saves directly through DBHelper, so the bookmarks page has to read the database to show
        // the video.
        DBHelper(RuntimeEnvironment.getApplication()).saveVideo(video, object : IDBHelper.VideoDBHelperCallback {
            override fun onSuccess() {}

            override fun onError() = throw AssertionError()
        })
    }

    @Test
    fun bookmarksListTheStoredVideosAfreshOnEveryResume() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = list(main.get(), 2)
        // With nothing stored, the list stays empty.
        TestSupport.waitFor { true }
        assertEquals(0, list.childCount)
        bookmark(7, "First")
        bookmark(8, "Second")
        // Bookmarks saved after the page loaded appear only after pause/resume, which lists them
        // afresh.
        main.pause().resume()
        TestSupport.waitFor { list.childCount == 2 }
        assertEquals(listOf("First", "Second"), cards(list).map { it.first() })
        list.getChildAt(1).performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(8, intent.getIntExtra("video_id", 0))
        // A tap on a bookmark marks the intent with bookmarks true and no playlist_id, unlike a
        // tap on a latest card.
        assertEquals(true, intent.getBooleanExtra("bookmarks", false))
        assertFalse(intent.hasExtra("playlist_id"))
    }
}
