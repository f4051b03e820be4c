package com.obnotra.video

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obnotra.video.domain.interactor.FirebaseInteractor
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Base of the tests: the replacement backend runs with a fresh state for each test (TestApp starts
 * it before the App, as on a device), and the real App (from the manifest) starts Koin, which each
 * test stops again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @After
    fun stopAll() {
        stopKoin()
        StubServer.stop()
    }

    /** Runs the main looper until [done] holds, while the app's background calls go on. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()

    inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && !it.isHidden }

    /** Like waitUntil, but lets the main looper's clock run on, so delays fire. */
    fun settle(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(what, timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    /** Selects [tab] in the bottom bar, waits for [T] and returns it. */
    inline fun <reified T : Fragment> MainActivity.openTab(tab: Int): T {
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
        settle("${T::class.java.simpleName} shown") { shown<T>() != null }
        return shown<T>()!!
    }

    /** The video that a shared or copied link's [text] opens, resolved as MainActivity resolves it; null for none. */
    fun videoIdOfLink(text: String): String? {
        val link = runBlocking { GlobalContext.get().get<FirebaseInteractor>().handleDeepLink(text) }
        return (link as? Result.Success)?.let { Uri.parse(it.data).getQueryParameter("videoId") }
    }

    /** Draws the activity's window into a PNG under target/screenshots and returns the file. */
    fun screenshot(activity: FragmentActivity, name: String, width: Int = 480, height: Int = 960): File {
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
        )
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
