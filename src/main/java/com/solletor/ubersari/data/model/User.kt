/*
 * Holds an account's id, names and role, plus an optional class and a token that defaults to null.
 */
package com.solletor.ubersari.data.model

data class User(
    val id: Int,
    val username: String,
    val nama: String,
    val kelas: String?,
    val role: String,
    val token: String? = null
)
