package com.gardevia.videoapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gardevia.appslist.data.remote.RemoteDataSource
import com.gardevia.appslist.util.SharedPrefs
import com.gardevia.videoapp.data.repositories.DataRepository
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.JsonFileServer
import java.io.File
import java.nio.file.Files

object TestSupport {
    // What the device does before the app runs (Robolectric installs no provider of the manifest), and
    // fresh singletons: they would otherwise keep the context of an earlier test
    fun setUp() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // (the appslist classes that carry Kotlin metadata are named: Kotlin can't read them)
        for ((type, name) in listOf(DataRepository::class.java to "instance", Class.forName("com.gardevia.appslist.data.AppsRepository") to "INSTANCE",
            Class.forName("com.gardevia.appslist.data.local.LocalDataSource") to "INSTANCE", RemoteDataSource::class.java to "INSTANCE",
            SharedPrefs::class.java to "prefs")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    // A copy of the sample data of one server in stubs/data, which a test may change
    fun copyOfData(server: String): File {
        val dir = Files.createTempDirectory(server).toFile()
        File("stubs/data/$server").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        return dir
    }

    fun videoApi(data: File = copyOfData("videoapi")) = JsonFileServer(JsonFileServer.VIDEO_API_PORT, data).start()

    fun appsServer(data: File = copyOfData("appslist")) = JsonFileServer(JsonFileServer.APPS_PORT, data).start()

    // Runs the main looper until the condition holds (answers from the servers come on other threads)
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    // The texts of the shown text views, in layout order
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
