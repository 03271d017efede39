/*
 * One queued violation report with its photo; uploadStatus starts as PENDING and is the only
 * mutable field.
 */
package com.solletor.ubersari.data.model

data class ViolationQueueItem(
    val incidentId: String,
    val idHasil: Int,
    val idSiswa: Int,
    val idUjian: Int,
    val jenis: String,
    val nomorPelanggaran: Int,
    val timestamp: String,
    val imageFilePath: String,
    var uploadStatus: String = "PENDING",
    val fotoBase64: String = ""
)
