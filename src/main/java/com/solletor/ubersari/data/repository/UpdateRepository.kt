package com.solletor.ubersari.data.repository

import com.solletor.ubersari.data.model.UpdateInfo
import com.solletor.ubersari.data.remote.ApiClient
import com.solletor.ubersari.data.remote.ApiService
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class UpdateRepository(private val apiService: ApiService = ApiClient.apiService) {

    private val downloadClient by lazy {
        OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    }

    suspend fun getUpdateInfo(): Result<UpdateInfo> = runCatching {
        val response = apiService.getUpdateInfo()
        response.body().takeIf { response.isSuccessful }
            ?: throw IOException("Gagal memeriksa pembaruan (HTTP ${response.code()}).")
    }

    /** Only a well-formed https address with a host may be downloaded. */
    fun isValidApkUrl(url: String): Boolean {
        val parsed = url.trim().toHttpUrlOrNull() ?: return false
        return parsed.isHttps && parsed.host.isNotBlank()
    }

    /**
     * Streams the APK into targetFile, reporting (bytes read, total, percent); total and percent
     * are -1 when the server gives no length. A SHA-256 that does not match the expected one fails
     * the download and removes the file.
     */
    suspend fun downloadApk(
        url: String,
        targetFile: File,
        expectedSha256: String?,
        onProgress: (Long, Long, Int) -> Unit
    ): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            val digest = MessageDigest.getInstance("SHA-256")
            try {
                downloadClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        throw IOException("Gagal mengunduh pembaruan (HTTP ${response.code}).")
                    }
                    val total = body.contentLength()
                    targetFile.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        targetFile.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var read = 0L
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                digest.update(buffer, 0, n)
                                read += n
                                onProgress(read, total, if (total > 0) (read * 100 / total).toInt() else -1)
                            }
                        }
                    }
                }
                val actual = digest.digest().joinToString("") { "%02x".format(it) }
                if (!expectedSha256.isNullOrBlank() && !actual.equals(expectedSha256.trim(), ignoreCase = true)) {
                    throw IOException("Verifikasi file pembaruan gagal: checksum SHA-256 tidak cocok.")
                }
                targetFile
            } catch (e: Exception) {
                targetFile.delete()
                throw e
            }
        }
    }
}
