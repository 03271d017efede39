/*
 * Wraps a status, a message and an optional payload of type T.
 */
package com.solletor.ubersari.data.model

data class ApiResponse<T>(
    val status: String,
    val message: String,
    val data: T? = null
) {
    /**
     * Case is ignored, so "SUCCESS" also counts; any other status gives false.
     */
    val isSuccess get() = status.equals("success", ignoreCase = true)
}
