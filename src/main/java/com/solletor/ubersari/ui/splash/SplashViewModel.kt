/*
 * Checks the stored logged-in flag once for each checkSession call and reports the result as an
 * event on one of two shared flows. The UI is expected to collect both flows and navigate when
 * either one emits.
 */
package com.solletor.ubersari.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solletor.ubersari.data.local.UserSessionManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SplashViewModel(
    private val sessionManager: UserSessionManager
) : ViewModel() {

    /**
     * A MutableSharedFlow with default settings keeps no replay, so an event emitted while nothing
     * is collecting is dropped. Collectors must subscribe before checkSession runs.
     */
    private val _navigateToDashboard = MutableSharedFlow<Boolean>()
    val navigateToDashboard: SharedFlow<Boolean> = _navigateToDashboard

    private val _navigateToLogin = MutableSharedFlow<Boolean>()
    val navigateToLogin: SharedFlow<Boolean> = _navigateToLogin

    fun checkSession() {
        viewModelScope.launch {
            try {
                val isLoggedIn = sessionManager.isLoggedInFlow.first()
                if (isLoggedIn) {
                    _navigateToDashboard.emit(true)
                } else {
                    _navigateToLogin.emit(true)
                }
            } catch (e: Exception) {
                // Any failure while reading the flag sends the user to login instead of the
                // dashboard.
                _navigateToLogin.emit(true)
            }
        }
    }
}
