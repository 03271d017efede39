package com.solletor.ubersari

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.solletor.ubersari.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app the way its launcher does, in Robolectric against the CBT server stand-in, and
 * prints each screen it reaches. Not part of the test run (README: `mvn -q test -Dtest=AppLauncher`).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        freshStart()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        awaitUntil { splash.isFinishing }
        val next: Intent = shadowOf(splash).nextStartedActivity ?: error("the splash opened nothing")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
        show(screen)
    }

    private fun show(activity: Activity) {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            when {
                v is TextInputLayout -> texts += "[${v.hint}]"
                v is TextView && v.text.isNotBlank() -> texts += v.text.toString()
            }
            if (v is ViewGroup && v !is TextInputLayout) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }
}
