/*
 * Holds one exam attempt: result and exam ids, timing fields and an optional question list.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

data class ExamSession(
    @SerializedName("id_hasil") val idHasil: Int,
    @SerializedName("id_ujian") val idUjian: Int,
    @SerializedName("nama_ujian") val namaUjian: String? = null,
    @SerializedName("link_drive") val linkDrive: String? = null,
    @SerializedName("status") val status: String,
    @SerializedName("waktu_mulai") val waktuMulai: String? = null,
    @SerializedName("durasi_menit") val durasiMenit: Int? = null,
    @SerializedName("remaining_seconds") val remainingSeconds: Long = 0,
    @SerializedName("server_time") val serverTime: Long = 0,
    @SerializedName("questions") val questions: List<Question>? = null
)
