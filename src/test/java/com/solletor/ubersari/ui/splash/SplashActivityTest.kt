/*
 * Checks SplashActivity's routing: with no saved session it opens login, and with a saved user and
 * token it opens the dashboard. nextScreen builds a new splash each time and waits until it
 * finishes, so the session must be set before each call.
 */
package com.solletor.ubersari.ui.splash

import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.model.User
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import com.solletor.ubersari.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Returns the class name of the activity the splash started, or null if it started none.
     */
    private fun nextScreen(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitUntil { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun opensLoginWithoutTokenAndDashboardWithOne() {
        val sessions = UserSessionManager(org.robolectric.RuntimeEnvironment.getApplication())
        // Cleared first so any session left by an earlier test cannot send the splash to the
        // dashboard.
        runBlocking { sessions.clearSession() }
        assertEquals(LoginActivity::class.java.name, nextScreen())

        // Any saved user with a token is enough for the dashboard route.
        runBlocking { sessions.saveSession(User(1, "0012345678", "Siti", "XII", "siswa", "tok")) }
        assertEquals(DashboardActivity::class.java.name, nextScreen())
    }
}
