/*
 * Exam details read from JSON: question counts and duration, plus nullable result id, score and
 * grading status.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

data class Exam(
    @SerializedName("id_ujian") val idUjian: Int,
    @SerializedName("nama_ujian") val namaUjian: String,
    @SerializedName("jumlah_uraian") val jumlahUraian: Int,
    @SerializedName("total_soal") val totalSoal: Int,
    @SerializedName("durasiwaktu") val durasiWaktu: Int,
    @SerializedName("link_drive") val linkDrive: String?,
    @SerializedName("status_ujian") val statusUjian: String?,
    @SerializedName("id_hasil") val idHasil: Int?,
    @SerializedName("status_pengerjaan") val statusPengerjaan: String,
    @SerializedName("total_nilai") val totalNilai: Int? = 0,
    @SerializedName("status_koreksi") val statusKoreksi: String? = "Belum"
)
