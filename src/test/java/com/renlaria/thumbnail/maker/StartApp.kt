package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * README's start command: starts the stand-in servers, opens the launcher as a user would, with
 * the network up, goes on through the screens it opens, clicks the views named in -Dclick (ids,
 * comma-separated), then prints the screen's view tree and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        var screen: Activity = Robolectric.buildActivity(
            Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>
        ).setup().get()
        screen = follow(screen)
        System.getProperty("click").orEmpty().split(",").filter { it.isNotBlank() }.forEach { name ->
            val id = app.resources.getIdentifier(name.trim(), "id", app.packageName)
            val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View?>(id) ?: screen.findViewById(id)
            check(view != null) { "no view $name on ${screen.javaClass.simpleName}" }
            println("click $name")
            view.performClick()
            screen = follow(screen)
        }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = dialog?.window?.decorView ?: screen.window.decorView
        println("screen ${screen.javaClass.simpleName}" + (dialog?.let { " with ${it.javaClass.simpleName}" } ?: ""))
        print(root, "")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/screen.png")
    }

    /** The screens gone through, each with the request that left it. */
    private val back = ArrayList<Pair<Activity, ShadowActivity.IntentForResult>>()

    /**
     * Lets the screen run for a few seconds (and its downloads and background work post back),
     * then moves to each screen that it starts, and back with the result from each that finishes.
     */
    private fun follow(from: Activity): Activity {
        var screen = from
        while (true) {
            repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS) }
            val next = shadowOf(screen).nextStartedActivityForResult
            if (next == null) {
                if (!screen.isFinishing || back.isEmpty()) return screen
                val (caller, request) = back.removeAt(back.size - 1)
                shadowOf(caller).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
                screen = caller
                continue
            }
            back.add(screen to next)
            screen = Robolectric.buildActivity(Class.forName(next.intent.component!!.className) as Class<Activity>, next.intent).setup().get()
        }
    }

    private fun print(view: View, indent: String) {
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val visibility = when (view.visibility) { View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone" }
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val enabled = if (view.isEnabled) "" else " disabled"
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text $visibility$enabled")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
