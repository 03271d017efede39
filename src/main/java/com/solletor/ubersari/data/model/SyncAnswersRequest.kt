package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

// Request for syncing multiple answers at once
data class SyncAnswersRequest(
    @SerializedName("id_hasil") val idHasil: Int,
    @SerializedName("answers") val answers: List<AnswerItem>
)
