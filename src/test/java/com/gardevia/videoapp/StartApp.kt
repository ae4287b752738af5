/*
 * Runs the whole app on the JVM against local stub servers and reports what it shows. The order
 * matters: singletons are reset and both servers started before the activity is built, so its
 * first requests reach them. The waits then let answers arriving on other threads be handled on
 * the main looper and drawn before any text is read or the screen is captured.
 */
package com.gardevia.videoapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (kept out of the test run): the server replacements with their sample data, then the app
 * from its launcher intent; prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        TestSupport.setUp()
        TestSupport.videoApi(File("stubs/data/videoapi"))
        TestSupport.appsServer(File("stubs/data/appslist"))
        val context = RuntimeEnvironment.getApplication()
        // The launcher activity is taken from the manifest rather than named, so this follows
        // whichever activity the app declares as its entry.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val root = activity.window.decorView
        // Waits first for the drawer's apps list to get items, then for more than eight texts on
        // screen as a sign the content loaded; each wait fails after ten seconds.
        TestSupport.waitFor { (root.findViewById<RecyclerView>(R.id.muo_apps_list).adapter?.itemCount ?: 0) > 0 }
        TestSupport.waitFor { TestSupport.texts(root).size > 8 }
        println("Screen: " + TestSupport.texts(root).joinToString(" | "))
        // Opened and closed without animation; waitFor { true } runs the looper and draws once, so
        // each change is laid out before anything is read.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        TestSupport.waitFor { true }
        println("Drawer: " + TestSupport.texts(activity.findViewById<View>(R.id.muo_apps_list).parent as View).joinToString(" | "))
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        TestSupport.waitFor { true }
        // Drawn at the root's laid-out size; native graphics mode makes the canvas produce real
        // pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/screen.png")
    }
}
