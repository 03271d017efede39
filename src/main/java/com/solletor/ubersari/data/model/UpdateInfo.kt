/*
 * Holds update details read from JSON by Gson: the latest and minimum version codes, the download
 * link with its SHA-256 digest, a force flag and the text to display.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

/**
 * Text fields are nullable, so a JSON null can be stored in them; the release notes list is read
 * from any of the keys changelog, releaseNotes or notes.
 */
data class UpdateInfo(
    @SerializedName("versionCode") val versionCode: Int = 0,
    @SerializedName("versionName") val versionName: String? = "",
    @SerializedName("minimumVersionCode") val minimumVersionCode: Int = 0,
    @SerializedName("apkUrl") val apkUrl: String? = "",
    @SerializedName("apkSha256") val apkSha256: String? = "",
    @SerializedName("forceUpdate") val forceUpdate: Boolean = false,
    @SerializedName("title") val title: String? = "Pembaruan ESAI CBT",
    @SerializedName("message") val message: String? = "Versi terbaru ESAI CBT tersedia. Silakan lakukan pembaruan.",
    @SerializedName(value = "changelog", alternate = ["releaseNotes", "notes"])
    val releaseNotes: List<String>? = emptyList()
)
