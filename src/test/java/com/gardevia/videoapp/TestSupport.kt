/*
 * Shared helpers for the Robolectric tests: resetting the app's singletons, starting stub servers
 * over copies of the sample data, launching the main activity, waiting on asynchronous work and
 * reading the visible texts. A test calls setUp first and starts the servers it needs before
 * launchMain, since the activity sends its requests while it is set up. waitFor is the one place
 * that moves the main looper forward, so tests poll through it instead of sleeping.
 */
package com.gardevia.videoapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.gardevia.appslist.data.remote.RemoteDataSource
import com.gardevia.appslist.util.SharedPrefs
import com.gardevia.videoapp.base.MainActivity
import com.gardevia.videoapp.data.repositories.DataRepository
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.JsonFileServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.nio.file.Files
import java.time.Duration

object TestSupport {
    // What the device does before the app runs (Robolectric installs no provider of the manifest), and
    // fresh singletons: they would otherwise keep the context of an earlier test
    fun setUp() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // (the appslist classes that carry Kotlin metadata are named: Kotlin can't read them)
        for ((type, name) in listOf(DataRepository::class.java to "instance", Class.forName("com.gardevia.appslist.data.AppsRepository") to "INSTANCE",
            Class.forName("com.gardevia.appslist.data.local.LocalDataSource") to "INSTANCE", RemoteDataSource::class.java to "INSTANCE",
            SharedPrefs::class.java to "prefs")) {
            // set(null, null): the first null is the receiver, as the fields are static, and the
            // second clears the field.
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    // A copy of the sample data of one server in stubs/data, which a test may change
    fun copyOfData(server: String): File {
        // Each call gets a new temporary directory, so a test that edits its copy leaves the
        // sample data and other tests untouched.
        val dir = Files.createTempDirectory(server).toFile()
        // The !! fails at once if the sample folder does not exist.
        File("stubs/data/$server").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        return dir
    }

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Defaults to a fresh copy; StartApp passes the sample folder itself.
     */
    fun videoApi(data: File = copyOfData("videoapi")) = JsonFileServer(JsonFileServer.VIDEO_API_PORT, data).start()

    fun appsServer(data: File = copyOfData("appslist")) = JsonFileServer(JsonFileServer.APPS_PORT, data).start()

    // A video API that answers only once the gate opens, so that what shows before can be seen
    fun gatedVideoApi(data: File, gate: CountDownLatch): HttpServer {
        // Binds the video stub's own port, so it cannot run at the same time as videoApi.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", JsonFileServer.VIDEO_API_PORT), 0)
        server.createContext("/") { exchange ->
            gate.await()
            // A path maps to a JSON file by dropping the leading slash, so a request for /latest
            // reads latest.json in the data folder.
            val body = File(data, exchange.requestURI.path.substring(1) + ".json").readBytes()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // A cached pool, so any number of requests can wait on the gate at once.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return server
    }

    // Runs the main looper, and draws the windows (which drives scroll animations, as the drawer's),
    // until the condition holds (answers from the servers come on other threads)
    fun waitFor(condition: () -> Boolean) {
        // Ten seconds from now; after that the wait fails with an AssertionError.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // Advances the paused main looper by 10 ms, running posted messages and delayed tasks
            // that fall due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val windows = WindowManagerGlobal.getInstance()
            for (name in windows.viewRootNames) {
                val root = windows.getRootView(name)
                // Skips windows not yet laid out, since a bitmap needs a positive size.
                if (root.width > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            }
            // Checked only after one step of looper and drawing, so even a condition of true
            // settles pending work, which tests rely on.
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            // Sleeps on the real clock to give the server threads time to answer.
            Thread.sleep(20)
        }
    }

    // The texts of the shown text views, in layout order
    fun texts(view: View): List<String> = when {
        // isShown also checks every ancestor, so a hidden branch gives nothing.
        !view.isShown -> emptyList()
        // Empty texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
