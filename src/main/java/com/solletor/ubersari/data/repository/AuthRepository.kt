package com.solletor.ubersari.data.repository

import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.model.LoginRequest
import com.solletor.ubersari.data.model.User
import com.solletor.ubersari.data.remote.ApiClient
import com.solletor.ubersari.data.remote.ApiService
import kotlinx.coroutines.flow.Flow

class AuthRepository(
    private val sessionManager: UserSessionManager,
    private val apiService: ApiService = ApiClient.apiService
) {

    fun getUserFlow(): Flow<User?> = sessionManager.userFlow

    /**
     * On success the user and token are stored and the token is set on ApiClient, so the calls
     * that follow are authorised.
     */
    suspend fun login(username: String, password: String): Result<User> =
        apiCall { apiService.login(LoginRequest(username, password)) }.data().onSuccess { user ->
            sessionManager.saveSession(user)
            ApiClient.setToken(user.token)
        }

    suspend fun logout() {
        sessionManager.clearSession()
        ApiClient.setToken(null)
    }
}
