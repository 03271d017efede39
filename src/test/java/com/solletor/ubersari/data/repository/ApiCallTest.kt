package com.solletor.ubersari.data.repository

import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.loggedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiCallTest {

    private fun <T> failure(call: suspend () -> Result<T>): String? = runBlocking { call() }.exceptionOrNull()?.message

    @Test
    fun errorResponsesCarryTheServersMessageAndAuthCodesNameTheCode() {
        val store = loggedIn()
        val repo = ExamRepository()

        // HTTP 500 with a JSON error body: the message comes from the body.
        store.failViolationUploads(1)
        assertEquals(
            "Server gagal menyimpan data pelanggaran. Silakan coba lagi.",
            failure { repo.uploadViolationPhoto(1001, "WAJAH_TERTUTUP", "inc-1", 1, "", null, "") }
        )
        // HTTP 403: another student's result.
        assertEquals(
            "Sesi Kadaluarsa (403): Akses ditolak: data ujian ini bukan milik Anda.",
            failure { repo.getQuestions(2001, 101) }
        )
        // HTTP 401: the token is no longer valid.
        store.expireTokens(STUDENT)
        assertEquals("Sesi Kadaluarsa (401): Sesi tidak valid atau telah berakhir.", failure { repo.getExams() })
    }
}
