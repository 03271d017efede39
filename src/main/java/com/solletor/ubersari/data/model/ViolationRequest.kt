/*
 * Gson request body that sends only id_hasil and jenis as JSON keys.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

data class ViolationRequest (
    @SerializedName("id_hasil") val idHasil: Int,
    @SerializedName("jenis") val jenis: String,
)
