/*
 * Checks data-layer rules under Robolectric's Android runtime: how ApiRequest turns HTTP answers
 * into onSuccess or onNoConnection, how DBHelper stores and filters subscription flags and
 * upgrades an old database, and how DataRepository answers playlist and latest-video requests. The
 * database tests rely on separate DBHelper instances built on the test application reading the
 * same rows. Tests that reach a repository call TestSupport.setUp first. The last test waits with
 * TestSupport.waitFor because its answers arrive asynchronously.
 */
package com.gardevia.videoapp.data

import com.fasterxml.jackson.databind.JsonNode
import com.gardevia.videoapp.TestSupport
import com.gardevia.videoapp.data.local.db.DBHelper
import com.gardevia.videoapp.data.local.db.IDBHelper
import com.gardevia.videoapp.data.models.IPlaylist
import com.gardevia.videoapp.data.models.Playlist
import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.data.repositories.DataRepository
import com.gardevia.videoapp.data.repositories.PlayerRepository
import com.gardevia.videoapp.data.source.DataSource
import com.gardevia.videoapp.data.source.LocalDataSource
import com.gardevia.videoapp.network.ApiRequest
import com.gardevia.videoapp.network.RequestTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    /**
     * Records which of the two outcome hooks ApiRequest calls, in order, so each case can be
     * compared as a list. The tests call the response handlers directly rather than making a
     * request.
     */
    private class Recorder : ApiRequest(RequestTypes.GET, "http://127.0.0.1/", null) {
        val events = ArrayList<String>()

        override fun onSuccess(resultNode: JsonNode) {
            // Includes the parsed node's text so a test can see the body was parsed: "[1, 2]"
            // comes back as "[1,2]", Jackson's compact form.
            events += "success $resultNode"
        }

        override fun onNoConnection() {
            events += "no connection"
        }
    }

    /**
     * Builds a fresh Recorder, lets the body call one handler on it, and returns what was
     * recorded. An empty list means neither hook ran.
     */
    private fun answer(body: (Recorder) -> Unit) = Recorder().also(body).events

    @Test
    fun apiRequestsEndInNoConnectionUnlessTheBodyIsJson() {
        // A JSON body on 200 reaches onSuccess. A non-JSON 200 body, a 401, a 500 and a connection
        // failure with no body all end in onNoConnection. A 404 that carries an exception records
        // nothing.
        assertEquals(listOf("success [1,2]"), answer { it.onSuccess(200, null, "[1, 2]") })
        assertEquals(listOf("no connection"), answer { it.onSuccess(200, null, "<html>down</html>") })
        assertEquals(listOf("no connection"), answer { it.onFailure(401, null, "denied", null) })
        assertEquals(listOf("no connection"), answer { it.onFailure(500, null, "oops", null) })
        assertEquals(listOf("no connection"), answer { it.onFailure(0, null, null as String?, IOException("refused")) })
        assertEquals(listOf<String>(), answer { it.onFailure(404, null, "missing", IOException("404")) })
        // An exception without a message, as from a callback's failed null check, is only logged
        assertEquals(listOf<String>(), answer { it.handleException(NullPointerException()) })
    }

    @Test
    fun subscriptionsKeepTheirFlagWhenSavedAgainAndFilterByIt() {
        val db = DBHelper(RuntimeEnvironment.getApplication())
        val saved = ArrayList<String>()
        val callback = object : IDBHelper.SubscriptionDBCallback {
            override fun onSuccess() { saved += "ok" }

            override fun onError() { saved += "error" }
        }
        // Saving id 1 again with false does not clear its stored true flag: after both saves only
        // id 1 is followed, so a re-save keeps the existing subscribed value.
        db.saveSubscriptions(arrayListOf(Subscription(1, "One", true), Subscription(2, "Two", false)), callback)
        db.saveSubscriptions(arrayListOf(Subscription(1, "One", false)), callback)
        // Each save reports once through the callback, and both results are in the list as soon as
        // the calls return.
        assertEquals(listOf("ok", "ok"), saved)
        var followed = listOf<Subscription>()
        // getSubscriptions(true) returns only followed rows. Its callback runs before the call
        // returns, which is why a plain local var can collect the result.
        db.getSubscriptions(true) { followed = it }
        assertEquals(listOf(Subscription(1, "One", true)), followed)

        // modifySubscription returns true for both stored ids. After the flips the filters swap:
        // id 2 is followed and id 1 is not. isSubscribed is false for id 3, which was never saved.
        assertTrue(db.modifySubscription(1, false))
        assertTrue(db.modifySubscription(2, true))
        db.getSubscriptions(true) { followed = it }
        var unfollowed = listOf<Subscription>()
        db.getSubscriptions(false) { unfollowed = it }
        assertEquals(listOf(2), followed.map { it.id })
        assertEquals(listOf(1), unfollowed.map { it.id })
        assertFalse(db.isSubscribed(1))
        assertTrue(db.isSubscribed(2))
        assertFalse(db.isSubscribed(3))
    }

    @Test
    fun aVersionOneDatabaseGetsTheBookmarksAndSubscriptionsTablesOnUpgrade() {
        val context = RuntimeEnvironment.getApplication()
        // Creates a database under the name DBHelper uses and stamps it version 1 with no tables,
        // so building the DBHelper runs its upgrade path.
        context.openOrCreateDatabase("techtv_bookmarks", 0, null).use { it.version = 1 }
        val db = DBHelper(context)
        var bookmarks: List<Video>? = null
        // Both reads return empty lists rather than failing, which shows the upgrade created the
        // bookmarks and subscriptions tables.
        db.getBookmarkedVideos { bookmarks = it }
        assertEquals(listOf<Video>(), bookmarks)
        var subscriptions: List<Subscription>? = null
        db.getSubscriptions { subscriptions = it }
        assertEquals(listOf<Subscription>(), subscriptions)
    }

    @Test
    fun aPlaylistMissingFromTheRemoteAnswerGetsNoAnswerAndNothingThrows() {
        TestSupport.setUp()
        // This remote always returns only playlist 1, and always reports no connection for the
        // latest videos.
        val remote = object : DataSource {
            override fun getPlaylists(callback: DataSource.LoadPlaylistsCallback) = callback.onItemsLoaded(arrayOf(Playlist(1, "One", ArrayList())))

            override fun getLatestVideos(callback: DataSource.LoadLatestCallback) = callback.onNoConnection()
        }
        val db = DBHelper(RuntimeEnvironment.getApplication())
        val repository = DataRepository.getInstance(remote, LocalDataSource(db))
        val answers = ArrayList<String>()
        val callback = object : PlayerRepository.LoadPlaylistCallback {
            override fun onPlaylistLoaded(playlist: IPlaylist) {
                answers += playlist.title
            }
        }
        // Once with playlist 1 subscribed, once with it unsubscribed (no subscriptions)
        repository.loadPlaylist(2, callback)
        // Playlist 2 is absent from the remote in both passes.
        db.modifySubscription(1, false)
        repository.loadPlaylist(2, callback)
        // loadPlaylist makes no callback at all for an id the remote lacks. A throw in either call
        // would fail the test before this check.
        assertEquals(listOf<String>(), answers)
    }

    // Asks the player's repository for a playlist and the latest videos; the answers come in the list
    private fun load(playlistId: Int): List<String> {
        val answers = ArrayList<String>()
        // Uses the app's own repository wiring, so the answers depend on whatever server
        // TestSupport has running.
        val repository = Injection.provideDataRepository(RuntimeEnvironment.getApplication())
        // Both requests are issued without waiting between them. The answers can arrive in either
        // order, which is why the caller sorts them.
        repository.loadPlaylist(playlistId, object : PlayerRepository.LoadPlaylistCallback {
            override fun onPlaylistLoaded(playlist: IPlaylist) {
                answers += "playlist ${playlist.title}"
            }
        })
        repository.loadLatestVideos(object : PlayerRepository.OnLoadVideos {
            override fun onItemsLoaded(videos: ArrayList<Video>) {
                answers += "videos ${videos.size}"
            }

            override fun onError() {
                answers += "error"
            }
        })
        return answers
    }

    @Test
    fun thePlayerRepositoryAnswersUnsubscribedPlaylistsAndReportsNoConnection() {
        TestSupport.setUp()
        val context = RuntimeEnvironment.getApplication()
        // Stores both playlists as unsubscribed. onError throws, so a failed save fails the test.
        DBHelper(context).saveSubscriptions(arrayListOf(Subscription(10, "Spring planting", false), Subscription(20, "Quick dinners", false)),
            object : IDBHelper.SubscriptionDBCallback {
                override fun onSuccess() {}

                override fun onError() = throw AssertionError()
            })
        // With no connection the playlist gets no answer (and nothing throws), the videos an error
        val down = load(10)
        // Waits for the first answer. Only the latest-videos error ever arrives.
        TestSupport.waitFor { down.isNotEmpty() }
        assertEquals(listOf("error"), down)

        // A fresh repository, so that a late answer to the first one can't mix in
        TestSupport.setUp()
        // TestSupport.videoApi starts a stub server with the test JSON. It is stopped in finally
        // so a failed assertion does not leave it running for the next test.
        val server = TestSupport.videoApi()
        try {
            val up = load(20)
            // Waits for both answers: the playlist title from the stored subscription and the
            // three latest videos from the stub data.
            TestSupport.waitFor { up.size >= 2 }
            assertEquals(listOf("playlist Quick dinners", "videos 3"), up.sorted())
        } finally {
            server.stop()
        }
    }
}
