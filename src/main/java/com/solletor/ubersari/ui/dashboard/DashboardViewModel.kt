/*
 * Holds the dashboard's screen state. It passes the repository's user flow straight through, and
 * turns each exam fetch into a LiveData value that goes from Loading to either Success or Error.
 * logout only hands off to the auth repository inside the view model's coroutine scope.
 */
package com.solletor.ubersari.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solletor.ubersari.data.model.Exam
import com.solletor.ubersari.data.model.User
import com.solletor.ubersari.data.repository.AuthRepository
import com.solletor.ubersari.data.repository.ExamRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val authRepository: AuthRepository,
    private val examRepository: ExamRepository
) : ViewModel() {

    val userFlow: Flow<User?> = authRepository.getUserFlow()

    private val _examsState = MutableLiveData<ExamsState>()
    val examsState: LiveData<ExamsState> = _examsState

    sealed class ExamsState {
        object Loading : ExamsState()
        data class Success(val exams: List<Exam>) : ExamsState()
        data class Error(val message: String) : ExamsState()
    }

    fun loadExams() {
        // Set before the coroutine starts so observers see Loading at once; assigning value
        // directly requires the main thread.
        _examsState.value = ExamsState.Loading
        viewModelScope.launch {
            val result = examRepository.getExams()
            // If the failure has no message, a fixed fallback text is shown instead of an empty
            // error.
            result.onSuccess { exams ->
                _examsState.value = ExamsState.Success(exams)
            }.onFailure { error ->
                _examsState.value = ExamsState.Error(error.message ?: "Gagal memuat daftar ujian.")
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
        }
    }
}
