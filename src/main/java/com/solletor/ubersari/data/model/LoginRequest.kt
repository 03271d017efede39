/*
 * Login credentials plus a role, as JSON fields.
 */
package com.solletor.ubersari.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("role") val role: String = "siswa"
)
