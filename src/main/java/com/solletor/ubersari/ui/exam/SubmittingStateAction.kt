/*
 * Disables the finish-exam button while a submission is in progress and re-enables it once
 * submitting is false.
 */
package com.solletor.ubersari.ui.exam

internal class SubmittingStateAction(private val activity: ExamActivity) {

    operator fun invoke(submitting: Boolean) {
        activity.binding.btnFinishExam.isEnabled = !submitting
    }
}
