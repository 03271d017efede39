/*
 * Holds the JSON reply for a violation photo: the ids, the violation's number and total, and the
 * stored photo path.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the reply leaves that field
 * null.
 */
data class ViolationPhotoResponse(
    @SerializedName("id_hasil") val idHasil: Int? = null,
    @SerializedName("incident_id") val incidentId: String? = null,
    @SerializedName("nomor_pelanggaran") val nomorPelanggaran: Int? = null,
    @SerializedName("total_pelanggaran") val totalPelanggaran: Int? = null,
    @SerializedName("foto_path") val fotoPath: String? = null
)
