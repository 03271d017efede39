/*
 * Reacts to the exam-finished flag: on true it closes the exam's open dialogs, releases face
 * detection, unbinds the camera, leaves lock task mode, shows a closing toast and returns to the
 * dashboard. A false value does nothing.
 */
package com.solletor.ubersari.ui.exam

import android.content.Intent
import android.widget.Toast

import com.solletor.ubersari.R
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import com.solletor.ubersari.util.SecurityHelper

internal class ExamFinishedAction(private val activity: ExamActivity) {

    operator fun invoke(finished: Boolean) {
        if (finished) {
            activity.finishExamDialog?.dismiss()
            activity.exitWarningDialog?.dismiss()
            activity.securityWarningDialog?.dismiss()
            activity.faceDetectorAnalyzer?.release()
            activity.cameraProvider?.unbindAll()
            SecurityHelper.stopLockTaskMode(activity)
            // The toast text depends on whether the view model marked this ending as a security
            // termination; otherwise the string resource is used.
            val msg = if (activity.viewModel.isSecurityTermination.value) {
                "Pelanggaran 3/3: Ujian diakhiri karena pelanggaran keamanan."
            } else {
                activity.getString(R.string.exam_finished_msg)
            }
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            val intent = Intent(activity, DashboardActivity::class.java)
            // CLEAR_TOP removes any activities above an existing dashboard in the stack, and
            // finish() then removes the exam screen itself.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
