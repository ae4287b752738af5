/*
 * Checks the scale and offset that ParallaxTextureView puts into its transform from the positions
 * its listener reports. Also checks that ParallaxRecyclerView keeps one internal scroll listener
 * that forwards to the user's listener. Transform values are read back as a 3x3 matrix array
 * indexed by the Matrix constants.
 */
package com.gardevia.videoapp.parallax

import android.graphics.Matrix
import android.support.v7.widget.RecyclerView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParallaxTest {
    private val context = RuntimeEnvironment.getApplication()

    // A 1000 x 600 view in a 1000 x 1000 parent at the given top, its item at the given top
    private fun translationFor(view: ParallaxTextureView, itemTop: Int, parentTop: Int = 0): FloatArray {
        // Only the item top and parent top vary; the other four offsets stay fixed. applyParallax
        // returning true means the transform was set.
        view.setListener { intArrayOf(itemTop, 1000, parentTop, 0, 1000, 0) }
        assertTrue(view.applyParallax())
        // getTransform(null) returns a new matrix, and its nine values are copied into the array.
        return FloatArray(9).also { view.getTransform(null).getValues(it) }
    }

    @Test
    fun theTranslationFollowsTheItemAsTheCommentsWorkItOut() {
        val view = ParallaxTextureView(context)
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        // The 1280 x 720 video scaled to 900 high leaves 300 of height and 600 of width over
        val top = translationFor(view, 0)
        // 1.25 is 900 / 720, the scale from the comment above. With the item at top 0, both
        // translations are 0.
        assertEquals(1.25f, top[Matrix.MSCALE_Y], 0.001f)
        assertEquals(0f, top[Matrix.MTRANS_Y], 0.001f)
        assertEquals(0f, top[Matrix.MTRANS_X], 0.001f)
        // An item top of 500 moves the image up by 150, half of the 300 of spare height.
        assertEquals(-150f, translationFor(view, 500)[Matrix.MTRANS_Y], 0.001f)
        // A list lower on the screen has its midpoint lower by as much
        assertEquals(-150f, translationFor(view, 700, 200)[Matrix.MTRANS_Y], 0.001f)
    }

    @Test
    fun nothingChangesWithoutAListenerOrOffsets() {
        val view = ParallaxTextureView(context)
        // With no listener, or with one that returns null, applyParallax returns false and the
        // transform stays identity.
        assertFalse(view.applyParallax())
        view.setListener { null }
        assertFalse(view.applyParallax())
        assertTrue(view.getTransform(null).isIdentity)
    }

    @Test
    fun theListKeepsItsOwnScrollListenerAndForwardsToTheLastUserListenerTillItIsRemoved() {
        val list = ParallaxRecyclerView(context)
        val calls = ArrayList<String>()
        // Records each forwarded call by listener name and dy.
        class Recording(val name: String) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                calls += "$name $dy"
            }
        }
        list.addOnScrollListener(Recording("first"))
        val second = Recording("second")
        list.addOnScrollListener(second)
        // Reads RecyclerView's private listener list by reflection to see what is really
        // registered. It holds one entry however many user listeners were added.
        val registered = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }.get(list) as List<*>
        assertEquals(1, registered.size)
        (registered.single() as RecyclerView.OnScrollListener).onScrolled(list, 0, 7)
        assertEquals(listOf("second 7"), calls)
        list.removeOnScrollListener(second)
        (registered.single() as RecyclerView.OnScrollListener).onScrolled(list, 0, 8)
        // After that listener is removed, calls reach no user listener, while the internal one
        // stays registered.
        assertEquals(listOf("second 7"), calls)
    }
}
