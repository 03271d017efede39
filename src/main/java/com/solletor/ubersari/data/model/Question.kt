package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

// Question object with saved answer
data class Question(
    @SerializedName("id_soal") val idSoal: Int,
    @SerializedName("id_ujian") val idUjian: Int,
    @SerializedName("display_number") val displayNumber: Int,
    @SerializedName("original_nomor") val originalNomor: Int,
    @SerializedName("pertanyaan") val pertanyaan: String,
    @SerializedName("bobot_maksimal") val bobotMaksimal: Int,
    @SerializedName("saved_answer") var savedAnswer: String = ""  // Pre-filled saved answer
)
