/*
 * Declares the Retrofit endpoints for login, profile, exams, exam sessions, answers, violations,
 * server time and version info, resolved against the client's base URL. Each call is a suspend
 * function returning the raw Response, so callers check the HTTP status and unwrap the body
 * themselves.
 */
package com.solletor.ubersari.data.remote

import com.solletor.ubersari.data.model.AnswerRequest
import com.solletor.ubersari.data.model.ApiResponse
import com.solletor.ubersari.data.model.Exam
import com.solletor.ubersari.data.model.ExamSession
import com.solletor.ubersari.data.model.LoginRequest
import com.solletor.ubersari.data.model.SyncAnswersRequest
import com.solletor.ubersari.data.model.UpdateInfo
import com.solletor.ubersari.data.model.User
import com.solletor.ubersari.data.model.ViolationPhotoResponse
import com.solletor.ubersari.data.model.ViolationRequest

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    @GET("student_profile.php")
    suspend fun getProfile(): Response<ApiResponse<User>>

    @GET("student_exams.php")
    suspend fun getExams(): Response<ApiResponse<List<Exam>>>

    @GET("exam_detail.php")
    suspend fun getExamDetail(
        @Query("id_ujian") idUjian: Int
    ): Response<ApiResponse<Exam>>

    /**
     * Both ids default to 0, so a caller may pass only one; Retrofit still sends the other as 0.
     */
    @GET("exam_questions.php")
    suspend fun getQuestions(
        @Query("id_hasil") idHasil: Int = 0,
        @Query("id_ujian") idUjian: Int = 0
    ): Response<ApiResponse<ExamSession>>

    @GET("exam_session.php")
    suspend fun getExamSession(
        @Query("id_hasil") idHasil: Int = 0,
        @Query("id_ujian") idUjian: Int = 0
    ): Response<ApiResponse<ExamSession>>

    @POST("exam_start.php")
    suspend fun startExam(
        @Query("id_ujian") idUjian: Int,
        @Query("token_ujian") tokenUjian: String = ""
    ): Response<ApiResponse<ExamSession>>

    /**
     * An absolute URL here overrides the base URL, so this fetches a plain JSON file without the
     * ApiResponse wrapper.
     */
    @GET("https://cbt-server.example/version.json")
    suspend fun getUpdateInfo(): Response<UpdateInfo>

    @POST("exam_finish.php")
    suspend fun finishExam(
        @Body request: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ApiResponse<Any>>

    /**
     * Three methods post to exam_violation.php: a JSON map with a base64 photo, a bare id_hasil
     * and jenis body, or the multipart upload below.
     */
    @POST("exam_violation.php")
    suspend fun sendViolationWithBase64Photo(
        @Body request: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ApiResponse<ViolationPhotoResponse>>

    @POST("exam_violation.php")
    suspend fun sendViolation(
        @Body request: ViolationRequest,
    ): Response<ApiResponse<Any>>

    /**
     * id_hasil, jenis, incident_id and nomor_pelanggaran are sent both as query parameters and as
     * form parts, so the server receives them in either place.
     */
    @Multipart
    @POST("exam_violation.php")
    suspend fun uploadViolationPhoto(
        @Query("id_hasil") idHasilQuery: Int,
        @Query("jenis") jenisQuery: String,
        @Query("incident_id") incidentIdQuery: String,
        @Query("nomor_pelanggaran") nomorQuery: Int,

        @Part("id_hasil") idHasil: RequestBody,
        @Part("jenis") jenis: RequestBody,
        @Part("incident_id") incidentId: RequestBody,
        @Part("nomor_pelanggaran") nomorPelanggaran: RequestBody,
        @Part("catatan") catatan: RequestBody,
        @Part foto: MultipartBody.Part
    ): Response<ApiResponse<ViolationPhotoResponse>>

    @POST("exam_answers_sync.php")
    suspend fun syncAnswers(
        @Body request: SyncAnswersRequest
    ): Response<ApiResponse<Any>>

    @POST("exam_answer.php")
    suspend fun saveAnswer(
        @Body request: AnswerRequest
    ): Response<ApiResponse<Any>>

    /**
     * The data is a loose string-keyed map, so Gson returns any number in it as a Double.
     */
    @GET("server_time.php")
    suspend fun getServerTime(): Response<ApiResponse<Map<String, Any>>>

    @POST("login.php")
    suspend fun login(
        @Body request: LoginRequest
    ): Response<ApiResponse<User>>
}
