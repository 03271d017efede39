/*
 * Shows the logo and app name fading in, then waits about a second on a background coroutine
 * before deciding where to go. It reads the stored token once, hands it to ApiClient if it has
 * one, and opens the dashboard, or otherwise the login screen. The splash finishes itself after
 * starting the next screen.
 */
package com.solletor.ubersari.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solletor.ubersari.R
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.remote.ApiClient
import com.solletor.ubersari.databinding.ActivitySplashBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var sessionManager: UserSessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = UserSessionManager(this)
        
        // Load and animate logo
        binding.ivLogo.setImageResource(R.drawable.ic_esaicbt_logo)
        // The same animation instance is started on both views, so the logo and the name fade in
        // together.
        val fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        binding.ivLogo.startAnimation(fadeIn)
        binding.tvAppName.startAnimation(fadeIn)
        
        // Check session and navigate
        checkSessionAndNavigate()
    }

    private fun checkSessionAndNavigate() {
        // This runs in lifecycleScope, so it is cancelled if the activity is destroyed before the
        // delay ends, and no navigation happens then.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Initialize the API client early; failures are ignored
                ApiClient.apiService
            } catch (e: Exception) {
                // Ignore
            }
            
            delay(1000) // Show logo for 1 second
            
            // first() takes the current stored value and stops collecting; a null or blank token
            // is treated as no session.
            val token = sessionManager.tokenFlow.first()
            if (!token.isNullOrBlank()) {
                // The token is set before the dashboard starts, so that screen's requests can use
                // it.
                ApiClient.setToken(token)
            }
            
            // This is now on the main thread
            withContext(Dispatchers.Main) {
                // This repeats the blank check above, so the token given to ApiClient and the
                // chosen screen always agree.
                val intent = if (!token.isNullOrBlank()) {
                    Intent(this@SplashActivity, com.solletor.ubersari.ui.dashboard.DashboardActivity::class.java)
                } else {
                    Intent(this@SplashActivity, com.solletor.ubersari.ui.login.LoginActivity::class.java)
                }
                startActivity(intent)
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish()
            }
        }
    }
}
