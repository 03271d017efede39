package com.solletor.ubersari.data.repository

import com.google.gson.Gson
import com.solletor.ubersari.data.model.ApiResponse
import java.io.IOException
import retrofit2.Response

/**
 * Runs one ApiService call and unwraps its ApiResponse. A refused call fails with the server's
 * message; HTTP 401/403 fail with a message that names the code, which ExamActivity reads as an
 * expired session.
 */
internal suspend fun <T> apiCall(request: suspend () -> Response<ApiResponse<T>>): Result<ApiResponse<T>> =
    runCatching {
        val response = request()
        val body = response.body() ?: errorBody(response)
        val code = response.code()
        when {
            code == 401 || code == 403 ->
                throw IOException("Sesi Kadaluarsa ($code): ${body?.message ?: "akses ditolak"}")
            body == null -> throw IOException("Server tidak merespons dengan benar (HTTP $code).")
            !response.isSuccessful || !body.isSuccess -> throw IOException(body.message)
            else -> body
        }
    }

/** The data of a successful response, or a failure with its message when the server sent none. */
internal fun <T> Result<ApiResponse<T>>.data(): Result<T> =
    mapCatching { it.data ?: throw IOException(it.message) }

private fun <T> errorBody(response: Response<ApiResponse<T>>): ApiResponse<T>? = try {
    @Suppress("UNCHECKED_CAST")
    Gson().fromJson(response.errorBody()?.string(), ApiResponse::class.java) as ApiResponse<T>?
} catch (e: Exception) {
    null
}
