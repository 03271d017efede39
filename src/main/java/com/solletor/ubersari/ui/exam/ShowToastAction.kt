/*
 * Shows a long toast on the exam screen for each non-blank message. Null, empty or whitespace-only
 * messages are dropped.
 */
package com.solletor.ubersari.ui.exam

import android.widget.Toast

internal class ShowToastAction(private val activity: ExamActivity) {

    operator fun invoke(msg: String?) {
        if (!msg.isNullOrBlank()) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }
}
