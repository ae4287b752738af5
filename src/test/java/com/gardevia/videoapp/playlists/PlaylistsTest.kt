/*
 * Drives the playlists tab of MainActivity against a stub server that serves a copy of the test
 * data, which one test edits mid-run. The tests cover the loading, network-error and
 * no-subscriptions states, pull to refresh, opening the player from a tile, and how
 * SubscriptionsActivity's toggles decide which playlists the tab shows. tearDown is a replaceable
 * lambda so a test that starts a gated server can have that server stopped instead.
 */
package com.gardevia.videoapp.playlists

import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.TestSupport
import com.gardevia.videoapp.base.MainActivity
import com.gardevia.videoapp.data.local.db.DBHelper
import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.player.PlayerActivity
import com.gardevia.videoapp.subscriptions.SubscriptionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.JsonFileServer
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {
    private var server: JsonFileServer? = null
    /**
     * Built once per test, since JUnit makes a new instance for each test method.
     */
    private val data = TestSupport.copyOfData("videoapi")

    @Before
    fun setUp() = TestSupport.setUp()

    /**
     * Stops the plain server by default; the gated test replaces it.
     */
    private var tearDown = { server?.stop() }

    @After
    fun stopServers() {
        tearDown()
    }

    private fun startServer() {
        server = TestSupport.videoApi(data)
    }

    private fun videosTab(activity: MainActivity): View {
        activity.findViewById<ViewPager>(R.id.activity_main_view_pager).currentItem = 1
        // The tab container holds the list, loading, error and refresh views.
        return activity.findViewById<View>(R.id.fragment_playlists_container)
    }

    private fun playlists(tab: View): RecyclerView = tab.findViewById(R.id.fragment_playlists_recycler)

    /**
     * Collects the titles of the laid-out playlist rows only, flattened into one list.
     */
    private fun titles(tab: View) = playlists(tab).let { list ->
        (0 until list.childCount).map { TestSupport.texts(list.getChildAt(it).findViewById(R.id.adapter_playlist_title)) }.flatten()
    }

    private fun subscriptions(context: android.content.Context): List<Subscription> {
        var result = listOf<Subscription>()
        // getSubscriptions calls back before it returns, so result is set when it is returned.
        DBHelper(context).getSubscriptions { result = it }
        return result
    }

    @Test
    fun firstOpenShowsLoadingThenEveryPlaylistWithItsVideosAllSubscribed() {
        val seen = CountDownLatch(1)
        val gated = TestSupport.gatedVideoApi(data, seen)
        // Swaps tearDown so the gated server, not the plain one, gets stopped.
        tearDown = { gated.stop(0) }
        val activity = TestSupport.launchMain()
        val tab = videosTab(activity)
        // The server holds its answer until the latch is counted down, so the loading view is
        // still visible here.
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.fragment_playlists_loading_view).visibility)
        seen.countDown()
        TestSupport.waitFor { titles(tab) == listOf("Spring planting", "Quick dinners") }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.fragment_playlists_loading_view).visibility)
        val tiles = playlists(tab).getChildAt(1).findViewById<RecyclerView>(R.id.adapter_playlist_recycler)
        TestSupport.waitFor { tiles.childCount == 3 }
        assertEquals(listOf("10:10", "Ten minute pasta"), TestSupport.texts(tiles.getChildAt(0)))
        assertEquals(listOf("15:05", "Lentil soup"), TestSupport.texts(tiles.getChildAt(1)))
        assertNotNull(tiles.getChildAt(0).findViewById<ImageView>(R.id.video_item_img).drawable)
        // The first load stores every playlist as a subscription with the flag set.
        assertEquals(listOf(Subscription(10, "Spring planting", true), Subscription(20, "Quick dinners", true)), subscriptions(activity))
    }

    @Test
    fun withTheServerDownTheNetworkErrorOffersARetry() {
        val activity = TestSupport.launchMain()
        val tab = videosTab(activity)
        val error = tab.findViewById<View>(R.id.fragment_playlists_error_view)
        TestSupport.waitFor { error.visibility == View.VISIBLE }
        val texts = TestSupport.texts(error)
        // The error view shows the network title, its subtitle and a Retry button.
        assertEquals(listOf(activity.getString(R.string.error_network), activity.getString(R.string.error_network_subtitle), "Retry"), texts)
        startServer()
        TestSupport.texts(error)
        error.findViewsWithText("Retry").performClick()
        TestSupport.waitFor { titles(tab).size == 2 }
        assertEquals(View.GONE, error.visibility)
    }

    /**
     * Finds the single descendant whose text matches; single() fails if there are none or several.
     */
    private fun View.findViewsWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.single()
    }

    private fun pullToRefresh(tab: View) {
        val refresh = tab.findViewById<SwipeRefreshLayout>(R.id.fragment_playlists_refresh)
        // Calls the refresh listener kept in SwipeRefreshLayout's private field, the same call a
        // pull gesture ends in.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun pullToRefreshReadsTheServerAgainAndKeepsTheListWhenItIsDown() {
        startServer()
        val activity = TestSupport.launchMain()
        val tab = videosTab(activity)
        TestSupport.waitFor { titles(tab).size == 2 }
        val playlists = File(data, "playlists.json")
        // Appends a third playlist to the served JSON by replacing the closing bracket. The
        // refresh below shows the file is read again on the next request.
        playlists.writeText(playlists.readText().trimEnd().removeSuffix("]") + """,{"id": 30, "title": "Added", "videos": []}]""")
        pullToRefresh(tab)
        TestSupport.waitFor { titles(tab) == listOf("Spring planting", "Quick dinners", "Added") }
        server!!.stop()
        server = null
        // With the server stopped, a refresh shows the network subtitle but keeps the three loaded
        // playlists and ends the refreshing state.
        pullToRefresh(tab)
        val message = activity.getString(R.string.error_network_subtitle)
        TestSupport.waitFor { TestSupport.texts(activity.window.decorView).contains(message) }
        assertEquals(3, titles(tab).size)
        assertTrue(!tab.findViewById<SwipeRefreshLayout>(R.id.fragment_playlists_refresh).isRefreshing)
    }

    @Test
    fun tappingATileOpensThePlayerWithTheVideoAndItsPlaylist() {
        startServer()
        val activity = TestSupport.launchMain()
        val tab = videosTab(activity)
        TestSupport.waitFor { titles(tab).size == 2 && playlists(tab).getChildAt(0).findViewById<RecyclerView>(R.id.adapter_playlist_recycler).childCount == 2 }
        // Taps the second tile of the first playlist. The intent carries both the video id and
        // playlist id 10.
        playlists(tab).getChildAt(0).findViewById<RecyclerView>(R.id.adapter_playlist_recycler).getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(102, intent.getIntExtra("video_id", 0))
        assertEquals(10, intent.getIntExtra("playlist_id", 0))
    }

    @Test
    fun subscriptionsToggleWhichPlaylistsTheTabShows() {
        startServer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tab = videosTab(main.get())
        TestSupport.waitFor { titles(tab).size == 2 }

        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        val cards = screen.findViewById<android.view.ViewGroup>(R.id.channels)
        assertEquals(listOf("Spring planting", "Quick dinners"), TestSupport.texts(cards))
        // A subscribed card has the highlighted background. A tap toggles it and updates the
        // stored flag straight away.
        assertEquals(R.drawable.channel_btn_hl, shadowOf(cards.getChildAt(0).background).createdFromResId)
        cards.getChildAt(0).performClick()
        assertEquals(R.drawable.channel_btn, shadowOf(cards.getChildAt(0).background).createdFromResId)
        assertEquals(listOf(false, true), subscriptions(screen).map { it.subscribed })
        screen.findViewById<View>(R.id.back_arrow).performClick()
        assertTrue(screen.isFinishing)

        // The tab rereads subscriptions on resume and shows only the playlist still followed.
        main.pause().resume()
        TestSupport.waitFor { titles(tab) == listOf("Quick dinners") }

        // Unsubscribing the last playlist makes the tab show the no-subscriptions error instead of
        // an empty list.
        DBHelper(screen).modifySubscription(20, false)
        main.pause().resume()
        val error = tab.findViewById<View>(R.id.fragment_playlists_error_view)
        TestSupport.waitFor { error.visibility == View.VISIBLE }
        assertEquals(listOf(screen.getString(R.string.error_no_subscriptions), screen.getString(R.string.error_no_subscriptions_subtitle)),
            TestSupport.texts(error))
    }
}
