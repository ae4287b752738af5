/*
 * Tests the main screen's three tabs and its drawer. Each test resets the singletons, launches a
 * fresh main activity and keeps its tab layout, pager and drawer. assertSelected checks that the
 * pager and the tab layout agree on one position, and that only that tab's text and icon use the
 * primary color while the others are gray. Back is checked to undo one step at a time: first the
 * drawer, then the page, then the activity.
 */
package com.gardevia.videoapp.base

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.design.widget.TabLayout
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.widget.ImageView
import android.widget.TextView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity
    private lateinit var tabs: TabLayout
    private lateinit var pager: ViewPager
    private lateinit var drawer: DrawerLayout

    @Before
    fun setUp() {
        TestSupport.setUp()
        activity = TestSupport.launchMain()
        tabs = activity.findViewById(R.id.activity_main_tab_layout)
        pager = activity.findViewById(R.id.activity_main_view_pager)
        drawer = activity.findViewById(R.id.drawer_layout)
    }

    /**
     * The tabs use custom views; the !! fail the test if a tab or its view is missing.
     */
    private fun text(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_text)

    private fun icon(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.tab_icon)

    private fun assertSelected(position: Int) {
        // Read from resources as an ARGB int, the form in which text views report their color.
        val primary = activity.resources.getColor(R.color.primary)
        assertEquals(position, pager.currentItem)
        assertEquals(position, tabs.selectedTabPosition)
        for (i in 0 until 3) {
            val color = if (i == position) primary else Color.GRAY
            assertEquals(color, text(i).currentTextColor)
            // Expects the icon tinted by a filter of that color in SRC_ATOP mode.
            assertEquals(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), icon(i).colorFilter)
        }
    }

    @Test
    fun threeTabsWithIconsAndTheFirstSelected() {
        assertEquals(listOf("Latest", "Videos", "Bookmarks"), (0 until tabs.tabCount).map { text(it).text.toString() })
        val icons = listOf(R.drawable.ic_tab_latest, R.drawable.ic_tab_videos, R.drawable.ic_tab_bookmarks)
        // createdFromResId gives the resource each icon was loaded from, so both the icons and
        // their order are checked.
        assertEquals(icons, (0 until 3).map { shadowOf(icon(it).drawable).createdFromResId })
        assertEquals(3, pager.adapter!!.count)
        assertSelected(0)
    }

    @Test
    fun selectingATabPagesAndSwipingSelects() {
        tabs.getTabAt(2)!!.select()
        // One looper and drawing step lets the page change and the tab colors settle.
        TestSupport.waitFor { true }
        assertSelected(2)
        // Setting the pager directly must move the tab selection as well.
        pager.currentItem = 1
        TestSupport.waitFor { true }
        assertSelected(1)
    }

    @Test
    fun backClosesTheDrawerThenReturnsToTheFirstPageThenLeaves() {
        activity.findViewById<android.view.View>(R.id.open_menu).performClick()
        TestSupport.waitFor { drawer.isDrawerOpen(GravityCompat.START) }
        // The page changes while the drawer is open, to show that back closes the drawer before it
        // touches the page.
        pager.currentItem = 2
        activity.onBackPressed()
        TestSupport.waitFor { !drawer.isDrawerOpen(GravityCompat.START) }
        assertEquals(2, pager.currentItem)
        activity.onBackPressed()
        // From another page, back goes to the first page instead of finishing.
        assertEquals(0, pager.currentItem)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        // Only on the first page with the drawer closed does back finish the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun menuOpensTheDrawerAndCloseClosesIt() {
        activity.findViewById<android.view.View>(R.id.open_menu).performClick()
        TestSupport.waitFor { drawer.isDrawerOpen(GravityCompat.START) }
        activity.findViewById<android.view.View>(R.id.drawer_close).performClick()
        TestSupport.waitFor { !drawer.isDrawerOpen(GravityCompat.START) }
    }
}
