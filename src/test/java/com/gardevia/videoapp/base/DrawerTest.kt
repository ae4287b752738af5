/*
 * Tests the drawer of the main activity: the rate dialog and how often it appears, the contact,
 * share and subscriptions entries, and the list of other apps. That list is fetched from the apps
 * stub, saved for later, retried after an error and opened on tap. Each test starts from reset
 * singletons. Servers a test starts are collected in servers and stopped after it, so the port is
 * free for the next test. The helpers open the drawer, click an entry and wait for the drawer to
 * finish closing before anything is asserted.
 */
package com.gardevia.videoapp.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Typeface
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.gardevia.appslist.data.AppParser
import com.gardevia.appslist.model.AppEntity
import com.gardevia.appslist.view.AppsView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.TestSupport
import com.gardevia.videoapp.subscriptions.SubscriptionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.JsonFileServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * Stub servers the current test started; tearDown stops each one.
     */
    private val servers = ArrayList<JsonFileServer>()

    @Before
    fun setUp() = TestSupport.setUp()

    @After
    fun tearDown() = servers.forEach { it.stop() }

    private fun openDrawer(activity: MainActivity): DrawerLayout {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START)
        // The drawer opens with an animation, so the wait keeps drawing until it counts as open.
        TestSupport.waitFor { drawer.isDrawerOpen(GravityCompat.START) }
        return drawer
    }

    private fun click(activity: MainActivity, id: Int) {
        val drawer = openDrawer(activity)
        activity.findViewById<View>(id).performClick()
        // The click must close the drawer; otherwise the wait fails after ten seconds.
        TestSupport.waitFor { !drawer.isDrawerOpen(GravityCompat.START) }
    }

    private fun appNames(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.muo_apps_list)
        // Only rows currently attached as children are read; a row with no app_name view, such as
        // the error footer, is skipped by mapNotNull.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.app_name)?.text?.toString() }
    }

    @Test
    fun rateUsShowsTheDialogWhoseRateButtonOpensTheStorePage() {
        val activity = TestSupport.launchMain()
        click(activity, R.id.drawer_rate_us)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Read by reflection to check that the activity holds the dialog while it shows and drops
        // it afterwards.
        val field = MainActivity::class.java.getDeclaredField("mRateDialog").apply { isAccessible = true }
        assertNotNull(field.get(activity))
        dialog.window!!.decorView.findViewWithText("Rate").performClick()
        // The rate button starts a view intent for this package's store page.
        assertEquals("market://details?id=com.gardevia.videoapp", shadowOf(activity).nextStartedActivity.dataString)
        // Dismissal is handled on the main looper, so the looper is idled before the dialog and
        // the field are checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertNull(field.get(activity))
    }

    /**
     * Returns the first Button among the views whose text contains the given text, ignoring case;
     * first throws NoSuchElementException when there is none.
     */
    private fun View.findViewWithText(text: String): Button {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { it is Button } as Button
    }

    @Test
    fun theDialogComesAtStartOnlyOnTheFifthLaunchAndNeverAfterRating() {
        // The launch count survives between launches within one test, since setUp runs once per
        // test; the first four launches show no dialog.
        repeat(4) {
            TestSupport.launchMain()
            assertNull(ShadowDialog.getLatestDialog())
        }
        TestSupport.launchMain()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.window!!.decorView.findViewWithText("Rate").performClick()
        // Forgets the earlier dialog, so getLatestDialog stays null unless a new one appears.
        ShadowDialog.reset()
        // Five more launches would reach another fifth launch, so no dialog here means rating
        // ended the prompt for good.
        repeat(5) { TestSupport.launchMain() }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun contactAndShareStartTheirIntentsAndCloseTheDrawer() {
        val activity = TestSupport.launchMain()
        click(activity, R.id.drawer_contact_us)
        // Both actions start a chooser, so the real intent is read from its EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + activity.getString(R.string.support_email), mail.dataString)
        click(activity, R.id.drawer_share_this_app)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.gardevia.videoapp"))
    }

    @Test
    fun subscriptionsOpensItsScreenAndTheDrawerClosesLater() {
        val activity = TestSupport.launchMain()
        val drawer = openDrawer(activity)
        // Clicked directly instead of through click, because here the drawer is expected to stay
        // open for a moment.
        activity.findViewById<View>(R.id.drawer_subscriptions).performClick()
        assertEquals(SubscriptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // After 250 ms of looper time the new screen has been started, but the drawer has not yet
        // closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        TestSupport.waitFor { !drawer.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun theAppsFromTheServerAreListedWithoutThisAppAndKeptForLater() {
        servers += TestSupport.appsServer()
        val first = TestSupport.launchMain()
        // The list must hold exactly the two apps in this order.
        TestSupport.waitFor { appNames(first) == listOf("Weather Notes", "Plant Diary") }
        // The server is stopped and the singletons reset, so the second launch can only show what
        // the first one saved.
        servers.removeAt(0).stop()
        TestSupport.setUp()
        val later = TestSupport.launchMain()
        TestSupport.waitFor { appNames(later) == listOf("Weather Notes", "Plant Diary") }
    }

    @Test
    fun withNothingSavedAndTheServerDownTheErrorTakesTheFontAndRetryListsTheApps() {
        val activity = TestSupport.launchMain()
        val list = activity.findViewById<AppsView>(R.id.muo_apps_list)
        list.setTypeface(Typeface.MONOSPACE)
        // Reads a view's visibility in the first list row, which is the error footer when nothing
        // is saved and no server answers.
        val footer = { id: Int -> list.getChildAt(0)?.findViewById<View>(id)?.visibility }
        // (the closed drawer is invisible, its views keep their own visibility)
        TestSupport.waitFor { footer(R.id.retry) == View.VISIBLE }
        // The footer shows the message in the typeface set on the list before the error came, and
        // hides the progress.
        assertEquals(View.VISIBLE, footer(R.id.error_message))
        assertEquals(Typeface.MONOSPACE, list.getChildAt(0).findViewById<TextView>(R.id.error_message).typeface)
        assertEquals(View.GONE, footer(R.id.loading_progress))
        // The server starts only now, so the retry is what fetches the list.
        servers += TestSupport.appsServer()
        list.getChildAt(0).findViewById<View>(R.id.retry).performClick()
        TestSupport.waitFor { appNames(activity) == listOf("Weather Notes", "Plant Diary") }
    }

    @Test
    fun tappingAnAppStartsItWhenInstalledElseOpensItsStorePage() {
        // Registers a launcher activity for one package so the package manager reports it as
        // installed; the other sample app has none.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.plantdiary")
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.plantdiary"; name = "Main" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(launcher, info)
        servers += TestSupport.appsServer()
        val activity = TestSupport.launchMain()
        TestSupport.waitFor { appNames(activity).size == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.muo_apps_list)
        // The first row's package is not installed, so its store page opens.
        list.getChildAt(0).performClick()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("market://details?id=com.example.weathernotes", store.dataString)
        // The second row's package is installed, so its launcher activity starts.
        list.getChildAt(1).performClick()
        assertEquals("com.example.plantdiary", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun appParserGivesTheSameAppsBackLessTheIgnoredOnes() {
        // A round trip through JSON, reading back with b.two ignored; an empty icon URL comes back
        // empty.
        val apps = arrayListOf(AppEntity("A", "a.one", "http://icon/a"), AppEntity("B", "b.two", ""), AppEntity("C", "c.three", ""))
        val back = AppParser.instance.fromJson(arrayListOf("b.two"), AppParser.instance.toJson(apps))
        // Each app is compared as one string of name, package and icon.
        assertEquals(listOf("A a.one http://icon/a", "C c.three "), back.map { "${it.name} ${it.packageName} ${it.iconUrl}" })
    }
}
