/*
 * Holds one answer string keyed by its question id, as JSON fields.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

data class AnswerItem(
    @SerializedName("id_soal") val idSoal: Int,
    @SerializedName("jawaban") val jawaban: String
)
