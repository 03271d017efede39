package com.solletor.ubersari.data.repository

import com.solletor.ubersari.data.model.AnswerItem
import com.solletor.ubersari.data.model.AnswerRequest
import com.solletor.ubersari.data.model.Exam
import com.solletor.ubersari.data.model.ExamSession
import com.solletor.ubersari.data.model.ViolationPhotoResponse
import com.solletor.ubersari.data.model.ViolationRequest
import com.solletor.ubersari.data.remote.ApiClient
import com.solletor.ubersari.data.remote.ApiService
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ExamRepository(private val apiService: ApiService = ApiClient.apiService) {

    suspend fun getExams(): Result<List<Exam>> =
        apiCall { apiService.getExams() }.map { it.data ?: emptyList() }

    suspend fun getExamDetail(idUjian: Int): Result<Exam> =
        apiCall { apiService.getExamDetail(idUjian) }.data()

    suspend fun startExam(idUjian: Int, tokenUjian: String): Result<ExamSession> =
        apiCall { apiService.startExam(idUjian, tokenUjian) }.data()

    suspend fun getQuestions(idHasil: Int, idUjian: Int): Result<ExamSession> =
        apiCall { apiService.getQuestions(idHasil, idUjian) }.data()

    suspend fun saveAnswer(idHasil: Int, idSoal: Int, jawaban: String): Result<Unit> =
        apiCall { apiService.saveAnswer(AnswerRequest(idHasil, idSoal, jawaban)) }.map { }

    /** Sends every answer with the submission, so the server keeps the final text of each. */
    suspend fun finishExam(idHasil: Int, answers: List<AnswerItem>): Result<Unit> =
        apiCall { apiService.finishExam(mapOf("id_hasil" to idHasil, "answers" to answers)) }.map { }

    suspend fun sendViolation(idHasil: Int, jenis: String): Result<Unit> =
        apiCall { apiService.sendViolation(ViolationRequest(idHasil, jenis)) }.map { }

    /**
     * The photo file goes as a multipart upload when it exists; otherwise the base64 photo goes in
     * a JSON body.
     */
    suspend fun uploadViolationPhoto(
        idHasil: Int,
        jenisPelanggaran: String,
        incidentId: String,
        nomorPelanggaran: Int,
        catatan: String,
        photoFile: File?,
        fotoBase64: String
    ): Result<ViolationPhotoResponse?> = apiCall {
        if (photoFile != null && photoFile.exists()) {
            val text = "text/plain".toMediaType()
            val foto = MultipartBody.Part.createFormData(
                "foto", photoFile.name, photoFile.asRequestBody("image/jpeg".toMediaType())
            )
            apiService.uploadViolationPhoto(
                idHasil, jenisPelanggaran, incidentId, nomorPelanggaran,
                idHasil.toString().toRequestBody(text), jenisPelanggaran.toRequestBody(text),
                incidentId.toRequestBody(text), nomorPelanggaran.toString().toRequestBody(text),
                catatan.toRequestBody(text), foto
            )
        } else {
            apiService.sendViolationWithBase64Photo(
                mapOf(
                    "id_hasil" to idHasil,
                    "jenis" to jenisPelanggaran,
                    "incident_id" to incidentId,
                    "nomor_pelanggaran" to nomorPelanggaran,
                    "catatan" to catatan,
                    "foto_base64" to fotoBase64
                )
            )
        }
    }.map { it.data }
}
