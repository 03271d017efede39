/*
 * Persists the signed-in user and a pending offline-answers JSON string in one preferences
 * DataStore, and exposes them as flows that emit again whenever the store changes. saveSession
 * writes every user field in a single edit, and userFlow, tokenFlow and isLoggedInFlow read those
 * same keys back. clearSession wipes the whole store, offline answers included, while
 * clearOfflineAnswers removes only that one key.
 */
package com.solletor.ubersari.data.local

import android.content.Context
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.edit
import com.solletor.ubersari.data.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** The one preferences store that holds the session; DataStore allows a single instance per file. */
val Context.dataStore by preferencesDataStore(name = "user_session")

class UserSessionManager(private val context: Context) {
    // Key names are the names stored on disk, so renaming one makes values already saved under the
    // old name unreadable.
    companion object {
        private val KEY_USER_ID = intPreferencesKey("user_id")
        private val KEY_USERNAME = stringPreferencesKey("username")
        private val KEY_NAMA = stringPreferencesKey("nama")
        private val KEY_KELAS = stringPreferencesKey("kelas")
        private val KEY_ROLE = stringPreferencesKey("role")
        private val KEY_TOKEN = stringPreferencesKey("token")
        private val KEY_OFFLINE_ANSWERS = stringPreferencesKey("offline_answers_json")
    }

    val userFlow: Flow<User?> = context.dataStore.data.map { preferences ->
        val id = preferences[KEY_USER_ID]
        if (id != null) {
            // A stored id without a username yields null rather than a partial user, while a
            // missing nama becomes empty and a missing role becomes siswa.
            User(
                id = id,
                username = preferences[KEY_USERNAME] ?: return@map null,
                nama = preferences[KEY_NAMA] ?: "",
                kelas = preferences[KEY_KELAS],
                role = preferences[KEY_ROLE] ?: "siswa",
                token = preferences[KEY_TOKEN]
            )
        } else {
            null
        }
    }.flowOn(Dispatchers.IO)

    val tokenFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[KEY_TOKEN]
    }.flowOn(Dispatchers.IO)

    val isLoggedInFlow: Flow<Boolean> = context.dataStore.data.map { preferences ->
        val token = preferences[KEY_TOKEN]
        // A token saved as an empty string, which saveSession writes when the user has none,
        // counts as logged out.
        !token.isNullOrEmpty()
    }.flowOn(Dispatchers.IO)

    val offlineAnswersFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[KEY_OFFLINE_ANSWERS]
    }.flowOn(Dispatchers.IO)

    suspend fun saveSession(user: User) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { preferences ->
                preferences[KEY_USER_ID] = user.id
                preferences[KEY_USERNAME] = user.username
                preferences[KEY_NAMA] = user.nama
                // Null kelas and token are stored as empty strings, so userFlow afterwards returns
                // "" for them rather than null.
                preferences[KEY_KELAS] = user.kelas ?: ""
                preferences[KEY_ROLE] = user.role
                preferences[KEY_TOKEN] = user.token ?: ""
            }
        }
    }

    suspend fun clearSession() {
        withContext(Dispatchers.IO) {
            // Removes every key, so any pending offline answers are lost along with the session.
            context.dataStore.edit { preferences ->
                preferences.clear()
            }
        }
    }

    suspend fun saveOfflineAnswers(jsonString: String) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { preferences ->
                preferences[KEY_OFFLINE_ANSWERS] = jsonString
            }
        }
    }

    suspend fun clearOfflineAnswers() {
        withContext(Dispatchers.IO) {
            // Leaves the session keys untouched.
            context.dataStore.edit { preferences ->
                preferences.remove(KEY_OFFLINE_ANSWERS)
            }
        }
    }
}
