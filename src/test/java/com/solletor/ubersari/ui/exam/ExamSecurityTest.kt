/*
 * Checks the exam's lock-down on start and how device and session changes during an exam are
 * logged or handled. startExam logs in, grants the camera and marks the active network as having
 * internet before building ExamActivity, so the status badge starts online. Each change is then
 * made through Robolectric shadows or the test server's store, and the test waits for the matching
 * violation kind to appear in the store. The second test expires the session mid-exam to check
 * that a refused submission leaves the attempt unfinished.
 */
package com.solletor.ubersari.ui.exam

import android.Manifest
import android.app.ActivityManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import com.solletor.ubersari.examIntent
import com.solletor.ubersari.CbtTestServer
import com.solletor.ubersari.R
import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.loggedIn
import com.solletor.ubersari.nextStarted
import com.solletor.ubersari.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExamSecurityTest {

    /**
     * Getters fetch the application and system services on each use, so they follow whatever
     * application the current test runs with.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val cm get() = app.getSystemService(ConnectivityManager::class.java)!!
    private val am get() = app.getSystemService(ActivityManager::class.java)!!
    /**
     * Looked up from the store on each use, so it names the attempt that loggedIn and the exam
     * start produced in this test.
     */
    private val idHasil get() = CbtTestServer.store.idHasil(STUDENT, 101)

    /**
     * Keeps the store's order of violations, which the final equality check in the first test
     * depends on.
     */
    private fun logged() = CbtTestServer.store.violations(idHasil).map { it.jenis() }

    /** Exam 101 started as ExamDetailActivity starts it, on a device that is online with the camera allowed. */
    private fun startExam(): ActivityController<ExamActivity> {
        loggedIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Must be set before setup(), since the badge shows the network state found when the exam
        // starts.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        return Robolectric.buildActivity(ExamActivity::class.java, examIntent(101, "ABC123")).setup()
    }

    @Test
    fun examIsLockedDownAndLogsDevOptionsNetworkLossAndMultiWindow() {
        // Turned on before the exam starts, so the start-up check finds it and logs
        // DEV_OPTIONS_ENABLED.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val controller = startExam()
        val activity = controller.get()
        val b = activity.binding

        // Screenshots blocked, task locked, system bars hidden (shown by a swipe only).
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.lockTaskModeState)
        val insets = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, insets.systemBarsBehavior)
        val bars = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
        // No status-bar or navigation-bar bit left in the requested visible types means both are
        // hidden.
        assertEquals(0, activity.window.insetsController!!.requestedVisibleTypes and bars)
        awaitUntil { "DEV_OPTIONS_ENABLED" in logged() }

        // The default network goes away.
        assertEquals("● Online", b.tvNetworkStatus.text.toString())
        // Calls onLost on every registered callback directly, as the system would when the default
        // network drops.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        awaitUntil { "NETWORK_LOST" in logged() }
        assertEquals("● Offline", b.tvNetworkStatus.text.toString())
        // The badge's background must come from the offline drawable, checked by the resource it
        // was created from.
        assertEquals(R.drawable.bg_status_offline, shadowOf(b.layoutStatusBadge.background).createdFromResId)

        shadowOf(activity).setInMultiWindowMode(true)
        // The flag alone is not enough here; a pause and resume is what brings the activity to
        // notice multi-window mode.
        controller.pause().resume()
        awaitUntil { "MULTI_WINDOW" in logged() }
        // Each kind is logged once and in the order it was raised; a repeated log would break the
        // equality.
        assertEquals(listOf("DEV_OPTIONS_ENABLED", "NETWORK_LOST", "MULTI_WINDOW"), logged())
    }

    @Test
    fun expiredSessionDuringExamEndsOnLoginScreen() {
        val activity = startExam().get()
        val b = activity.binding
        awaitUntil { b.tvQuestionText.text.isNotEmpty() }
        // Tokens expire only after the questions have loaded, so loading succeeds and only the
        // submission meets the refusal.
        CbtTestServer.store.expireTokens(STUDENT)

        // Submitting on the last question gets 401.
        while (b.btnFinishExam.visibility != View.VISIBLE) b.btnNext.performClick()
        b.btnFinishExam.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmFinish)!!.performClick()
        awaitUntil { activity.isFinishing }

        // A refused session sends the student to the login screen with the session-expired toast
        // and releases the task lock.
        assertEquals(LoginActivity::class.java.name, activity.nextStarted())
        assertEquals(app.getString(R.string.session_expired_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, am.lockTaskModeState)
        // The refused submission never reached the store, so the attempt stays "Sedang".
        assertEquals("Sedang", CbtTestServer.store.status(idHasil))
    }
}
