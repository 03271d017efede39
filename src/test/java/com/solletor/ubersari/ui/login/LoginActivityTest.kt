/*
 * Walks LoginActivity from a fresh start through the contact card, field validation, a refused
 * password and a successful login. Each step taps a button and then reads the binding or the next
 * started activity, waiting where the answer comes from the server. The last check reads the saved
 * session back through UserSessionManager to confirm the login was stored.
 */
package com.solletor.ubersari.ui.login

import android.content.Intent
import android.view.View
import com.solletor.ubersari.PASSWORD
import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.contentRoot
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.databinding.ActivityLoginBinding
import com.solletor.ubersari.freshStart
import com.solletor.ubersari.nextStarted
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun emptyFieldWrongPasswordThenLoginOpensDashboard() {
        freshStart()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val b = ActivityLoginBinding.bind(activity.contentRoot())
        // The contact card only starts an ACTION_VIEW intent with a chat link.
        b.cardDevInfoLogin.performClick()
        val whatsApp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        assertEquals("https://api.whatsapp.com/send?phone=6281234567890", whatsApp.dataString)

        // With only the username filled, only the password gets an error; the username error stays
        // null.
        b.etUsername.setText(STUDENT)
        b.btnLogin.performClick()
        assertEquals("Password wajib diisi", b.tilPassword.error)
        assertNull(b.tilUsername.error)

        // Validation passes, so this goes to the server; the refusal is shown in tvError rather
        // than in a field error.
        b.etPassword.setText("salah")
        b.btnLogin.performClick()
        awaitUntil { b.tvError.visibility == View.VISIBLE }
        assertEquals("Username atau password salah.", b.tvError.text.toString())

        b.etPassword.setText(PASSWORD)
        b.btnLogin.performClick()
        awaitUntil { activity.isFinishing }
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())
        // userFlow's first value is the stored session, so a null user here would mean the login
        // was not saved.
        val user = runBlocking { UserSessionManager(activity).userFlow.first() }
        assertEquals(STUDENT, user?.username)
    }
}
