/*
 * Runs one exam session for the screen. It loads the questions and remaining time from
 * ExamRepository, then runs a countdown and a wall clock. It tracks which question is shown and
 * debounces answer saves for each question. It submits every answer when the user finishes, when
 * time runs out or when a face-covered violation reaches the limit. initExam must be called first,
 * because it sets idHasil, idUjian and the ViolationQueueManager that the other methods read.
 * Violation photos are queued locally before upload and retried on init and before a security
 * finish.
 */
package com.solletor.ubersari.ui.exam

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.model.AnswerItem
import com.solletor.ubersari.data.model.Question
import com.solletor.ubersari.data.repository.ExamRepository
import com.solletor.ubersari.util.FaceCoveredDetector
import com.solletor.ubersari.util.ViolationQueueManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Each coroutine runs in viewModelScope, so timers, saves and uploads stop when the ViewModel is
 * cleared.
 */
class ExamViewModel(private val examRepository: ExamRepository) : ViewModel() {

    private val _questions = MutableLiveData<List<Question>>(emptyList())
    val questions: LiveData<List<Question>> get() = _questions

    private val _currentIndex = MutableLiveData(0)
    val currentIndex: LiveData<Int> get() = _currentIndex

    private val _currentQuestion = MutableLiveData<Question?>()
    val currentQuestion: LiveData<Question?> get() = _currentQuestion

    private val _remainingSeconds = MutableLiveData(0L)
    val remainingSeconds: LiveData<Long> get() = _remainingSeconds

    private val _linkDrive = MutableLiveData("")
    val linkDrive: LiveData<String> get() = _linkDrive

    private val _realtimeClock = MutableLiveData<String>("")
    val realtimeClock: LiveData<String> get() = _realtimeClock

    private val _autosaveStatus = MutableLiveData("Ready") // "Ready", "Menyimpan...", "Tersimpan", "Tersimpan lokal"
    val autosaveStatus: LiveData<String> get() = _autosaveStatus

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    private val _examFinished = MutableStateFlow(false)
    val examFinished: StateFlow<Boolean> = _examFinished.asStateFlow()

    /**
     * Holds a message until clearErrorEvent sets it back to null. A StateFlow skips a value equal
     * to the current one, so the same message set twice without clearing is emitted only once.
     */
    private val _errorEvent = MutableStateFlow<String?>(null)
    val errorEvent: StateFlow<String?> = _errorEvent.asStateFlow()

    // Anti-Cheat Event
    private val _violationCount = MutableLiveData(0)
    val violationCount: LiveData<Int> get() = _violationCount

    private val _securityWarningDialogEvent = MutableStateFlow<String?>(null)
    val securityWarningDialogEvent: StateFlow<String?> = _securityWarningDialogEvent.asStateFlow()

    /**
     * Set true only by finishExamDueToViolation; nothing here sets it back to false.
     */
    private val _isSecurityTermination = MutableStateFlow(false)
    val isSecurityTermination: StateFlow<Boolean> = _isSecurityTermination.asStateFlow()

    /**
     * Stays 0 until initExam runs; logViolation treats a value of 0 or below as not started.
     */
    private var idHasil = 0
    private var idUjian = 0
    private var timerJob: Job? = null
    /**
     * Keyed by question idSoal, so a pending save is cancelled only by a later edit of that same
     * question.
     */
    private val autosaveJobs = mutableMapOf<Int, Job>()
    private var clockJob: Job? = null
    private var violationQueueManager: ViolationQueueManager? = null
    /**
     * Stays 0 until the session read in initExam returns, so a violation saved before then carries
     * idSiswa 0.
     */
    private var studentId = 0

    fun initExam(idHasil: Int, idUjian: Int, context: Context) {
        this.idHasil = idHasil
        this.idUjian = idUjian
        // The application context is kept because the ViewModel can outlive the Activity that
        // passed the context.
        this.violationQueueManager = ViolationQueueManager(context.applicationContext)

        // Ambil studentId dari session
        viewModelScope.launch {
            // Only the first emitted session is used. If there is none, studentId stays 0. The
            // retry below runs in this same coroutine, after the read returns.
            val session = UserSessionManager(context.applicationContext).userFlow.firstOrNull()
            studentId = session?.id ?: 0

            // Retry upload pending violations
            retryPendingViolations()
        }

        // The clock and the question load start at once, without waiting for the session coroutine
        // above.
        startRealtimeClock()
        loadExamQuestions()
    }

    /**
     * Ignored once the exam is finished or a submit is running. Otherwise it shows a warning,
     * queues the photo, then uploads it. The warning text is chosen by number: 1, 2 and 3 each get
     * their own message, and any other number gets the generic one.
     */
    fun onViolationConfirmed(violationNumber: Int, incidentId: String, photoBitmap: Bitmap) {
        if (_examFinished.value || _isSubmitting.value) return

        // postValue lets this be called off the main thread; observers get the value later on the
        // main thread.
        _violationCount.postValue(violationNumber)

        // Tentukan pesan peringatan
        val warningMsg = when (violationNumber) {
            1 -> "Peringatan 1/3: Wajah terdeteksi tertutup. Harap pastikan wajah terlihat jelas."
            2 -> "Peringatan 2/3: Peringatan terakhir. Pelanggaran berikutnya akan mengakhiri ujian."
            3 -> "Pelanggaran 3/3: Ujian diakhiri karena pelanggaran keamanan."
            else -> "Pelanggaran keamanan terdeteksi."
        }

        _securityWarningDialogEvent.value = warningMsg

        // Simpan foto ke storage lokal dan antrian pending
        val queueItem = violationQueueManager?.saveViolation(
            incidentId = incidentId,
            idHasil = idHasil,
            idSiswa = studentId,
            idUjian = idUjian,
            jenis = "WAJAH_TERTUTUP",
            nomorPelanggaran = violationNumber,
            bitmap = photoBitmap
        )

        // Upload foto ke server
        viewModelScope.launch {
            // If initExam was not called, queueItem is null, and the upload goes out with no file
            // and an empty fotoBase64.
            val photoFile = queueItem?.imageFilePath?.let { File(it) }
            val fotoBase64 = queueItem?.fotoBase64 ?: ""
            uploadViolationToServer(incidentId, violationNumber, photoFile, warningMsg, fotoBase64)

            // Jika sudah peringatan 3, akhiri ujian
            if (violationNumber >= FaceCoveredDetector.MAX_VIOLATIONS) {
                finishExamDueToViolation(warningMsg)
            }
        }
    }

    /**
     * Only a successful upload calls markAsUploaded. A failed item stays pending, so the next
     * retryPendingViolations sends it again.
     */
    private suspend fun uploadViolationToServer(
        incidentId: String,
        nomorPelanggaran: Int,
        photoFile: File?,
        catatan: String,
        fotoBase64: String = ""
    ) {
        val result = examRepository.uploadViolationPhoto(
            idHasil = idHasil,
            jenisPelanggaran = "WAJAH_TERTUTUP",
            incidentId = incidentId,
            nomorPelanggaran = nomorPelanggaran,
            catatan = catatan,
            photoFile = photoFile,
            fotoBase64 = fotoBase64
        )

        result.onSuccess {
            Log.i("ExamViewModel", "Foto pelanggaran #$nomorPelanggaran berhasil diupload ke server.")
            // Tandai sebagai sudah terupload
            violationQueueManager?.markAsUploaded(incidentId)
        }.onFailure { e ->
            Log.e("ExamViewModel", "Gagal upload foto pelanggaran #$nomorPelanggaran ke server: ${e.message}")
            // Biarkan di antrian untuk dicoba ulang nanti
        }
    }

    /**
     * Items are uploaded one after another, each suspending until its result comes back. The file
     * is passed only if it still exists on disk, while the stored fotoBase64 is always sent.
     */
    private suspend fun retryPendingViolations() {
        val pendingItems = violationQueueManager?.getPendingViolations() ?: emptyList()
        pendingItems.forEach { item ->
            val photoFile = File(item.imageFilePath)
            uploadViolationToServer(
                incidentId = item.incidentId,
                nomorPelanggaran = item.nomorPelanggaran,
                photoFile = if (photoFile.exists()) photoFile else null,
                catatan = "Retry upload",
                fotoBase64 = item.fotoBase64
            )
        }
    }

    private fun loadExamQuestions() {
        viewModelScope.launch {
            val result = examRepository.getQuestions(idHasil, idUjian)
            result.onSuccess { session ->
                val questionList = session.questions ?: emptyList()
                // Assigned with .value, which is allowed because viewModelScope runs on the main
                // dispatcher.
                _questions.value = questionList
                _remainingSeconds.value = session.remainingSeconds
                // A null or blank link leaves the earlier value, which starts as an empty string.
                if (!session.linkDrive.isNullOrBlank()) {
                    _linkDrive.value = session.linkDrive
                }

                if (questionList.isNotEmpty()) {
                    // The current index is kept; getOrNull yields null if that index is past the
                    // end of the loaded list.
                    val idx = _currentIndex.value ?: 0
                    _currentQuestion.value = questionList.getOrNull(idx)
                }

                // With zero or negative time no timer starts, so no auto-submit happens.
                if (session.remainingSeconds > 0) {
                    startCountdownTimer()
                }
            }.onFailure { error ->
                _errorEvent.value = error.message ?: "Gagal memuat soal ujian."
            }
        }
    }

    private fun startCountdownTimer() {
        // Cancelling first keeps a second call from running two loops that would each subtract a
        // second per tick.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                // The value is read again on each pass. Example: starting at 3, it becomes 2, 1, 0
                // after three delays; the next check sees 0 and leaves the loop.
                val seconds = _remainingSeconds.value ?: 0L
                if (seconds <= 0) break
                delay(1000L)
                _remainingSeconds.value = seconds - 1
            }
            _remainingSeconds.value = 0L
            // Auto submit exam when time is up
            if (_questions.value.isNullOrEmpty().not() && !_examFinished.value) {
                autoSubmitExam()
            }
        }
    }

    private fun startRealtimeClock() {
        clockJob?.cancel()
        clockJob = viewModelScope.launch {
            // The formatter is created inside the coroutine and used only there. The loop repeats
            // until the scope is cancelled.
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            while (true) {
                _realtimeClock.value = sdf.format(Date())
                delay(1000L)
            }
        }
    }

    /**
     * An index outside 0 until the list size is ignored without any change.
     */
    fun selectQuestion(index: Int) {
        val qs = _questions.value ?: return
        if (index >= 0 && index < qs.size) {
            _currentIndex.value = index
            _currentQuestion.value = qs[index]
        }
    }

    fun nextQuestion() {
        val qs = _questions.value ?: return
        val current = _currentIndex.value ?: 0
        // On the last question (index size - 1) nothing happens.
        if (current < qs.size - 1) {
            selectQuestion(current + 1)
        }
    }

    fun prevQuestion() {
        val current = _currentIndex.value ?: 0
        if (current > 0) {
            selectQuestion(current - 1)
        }
    }

    /**
     * The new text is written straight into the Question object held in the list, so a finish call
     * reads the newest answer at once. It does not wait for the debounced save.
     */
    fun onAnswerChanged(text: String) {
        val q = _currentQuestion.value ?: return
        // Unchanged text returns early, so no save is scheduled.
        if (q.savedAnswer == text) return

        q.savedAnswer = text

        // Debounce autosave
        autosaveJobs[q.idSoal]?.cancel()
        // This status is shared by all questions, so when saves for two questions overlap,
        // whichever finishes last sets the final text.
        _autosaveStatus.value = "Menyimpan..."

        // Each change cancels the pending job of the same question, so only text left unchanged
        // for 500 ms reaches saveAnswer. The values of q and text are captured here, so moving to
        // another question and typing there meanwhile still saves this one under the right idSoal.
        autosaveJobs[q.idSoal] = viewModelScope.launch {
            delay(500L) // Debounce 500ms
            val result = examRepository.saveAnswer(idHasil, q.idSoal, text)
            result.onSuccess {
                _autosaveStatus.value = "Tersimpan"
            }.onFailure {
                // A failed save sets this status; only the answer kept in the Question object
                // remains for the final submit.
                _autosaveStatus.value = "Tersimpan lokal"
            }
        }
    }

    /**
     * The send is launched and its result is not checked.
     */
    fun logViolation(jenis: String) {
        if (idHasil <= 0 || _examFinished.value) return
        viewModelScope.launch {
            examRepository.sendViolation(idHasil, jenis)
        }
    }

    fun finishExamDueToViolation(reasonMsg: String) {
        if (_examFinished.value || _isSubmitting.value) return

        // Both flags are set before any network call. This blocks a second finish and new
        // violations while the submit runs.
        _isSubmitting.value = true
        _isSecurityTermination.value = true

        viewModelScope.launch {
            // Retry upload pending violations sebelum finish
            retryPendingViolations()

            val qs = _questions.value ?: emptyList()
            // Each question's savedAnswer is sent, including text whose debounced save has not run
            // yet.
            val answerList = qs.map { AnswerItem(it.idSoal, it.savedAnswer) }
            val result = examRepository.finishExam(idHasil, answerList)
            result.onSuccess {
                _isSubmitting.value = false
                _examFinished.value = true
            }.onFailure { error ->
                // As in finishExam: the failure is shown and the exam stays open to be submitted again.
                _isSubmitting.value = false
                _errorEvent.value = error.message ?: "Gagal menyelesaikan ujian. Silakan coba lagi."
            }
        }
    }

    fun finishExam() {
        if (_examFinished.value || _isSubmitting.value) return

        // The flag stays true until finishExam on the repository returns. A second tap meanwhile
        // hits the guard above and returns.
        _isSubmitting.value = true
        viewModelScope.launch {
            val qs = _questions.value ?: emptyList()
            val answerList = qs.map { AnswerItem(it.idSoal, it.savedAnswer) }

            val result = examRepository.finishExam(idHasil, answerList)
            result.onSuccess {
                // The order matters: on success, submitting is cleared before finished is set.
                _isSubmitting.value = false
                _examFinished.value = true
            }.onFailure { error ->
                _isSubmitting.value = false
                // On failure only submitting is cleared, so the user can call finishExam again.
                _errorEvent.value = error.message ?: "Gagal menyelesaikan ujian. Silakan coba lagi."
            }
        }
    }

    private fun autoSubmitExam() {
        // If finishExam then fails, its failure message replaces the timeout message in
        // errorEvent.
        if (_examFinished.value) return
        _errorEvent.value = "Waktu pengerjaan telah habis. Ujian otomatis diselesaikan."
        finishExam()
    }

    /**
     * Called after the UI shows the message, so the next message is emitted even if its text is
     * the same.
     */
    fun clearErrorEvent() {
        _errorEvent.value = null
    }

    /**
     * Resetting to null lets the same warning text show again for a later violation.
     */
    fun clearSecurityWarningEvent() {
        _securityWarningDialogEvent.value = null
    }

    /**
     * postValue lets detector callbacks call this off the main thread; only statusText is used.
     */
    fun updateFaceStatus(statusText: String, isWarning: Boolean) {
        _faceStatusText.postValue(statusText)
    }

    /**
     * Kotlin sets this property while the object is being constructed, before any method can be
     * called, even though it is declared below them.
     */
    private val _faceStatusText = MutableLiveData("Pengawasan Kamera Aktif")
    val faceStatusText: LiveData<String> get() = _faceStatusText
}
