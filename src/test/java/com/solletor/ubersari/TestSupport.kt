package com.solletor.ubersari

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds; work on other threads gets real time. */
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
