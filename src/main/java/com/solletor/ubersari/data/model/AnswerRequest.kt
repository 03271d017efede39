/*
 * Carries one answer with its result id and question id as JSON fields.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

data class AnswerRequest(
    @SerializedName("id_hasil") val idHasil: Int,
    @SerializedName("id_soal") val idSoal: Int,
    @SerializedName("jawaban") val jawaban: String
)
