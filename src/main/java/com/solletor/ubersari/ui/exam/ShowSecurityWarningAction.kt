/*
 * Opens the exam's security warning dialog for a message, ignoring null or blank messages.
 */
package com.solletor.ubersari.ui.exam

internal class ShowSecurityWarningAction(private val activity: ExamActivity) {

    operator fun invoke(msg: String?) {
        if (!msg.isNullOrBlank()) {
            activity.showSecurityWarningDialog(msg)
        }
    }
}
