/*
 * Updates the exam screen's network badge text and background from the online flag. Each offline
 * value also logs a NETWORK_LOST violation through the view model.
 */
package com.solletor.ubersari.ui.exam

import com.solletor.ubersari.R

internal class NetworkStatusAction(private val activity: ExamActivity) {

    operator fun invoke(isOnline: Boolean) {
        if (isOnline) {
            activity.binding.tvNetworkStatus.text = activity.getString(R.string.status_online_bullet)
            activity.binding.layoutStatusBadge.setBackgroundResource(R.drawable.bg_status_online)
        } else {
            activity.binding.tvNetworkStatus.text = activity.getString(R.string.status_offline_bullet)
            activity.binding.layoutStatusBadge.setBackgroundResource(R.drawable.bg_status_offline)
            // Logged on every false value received, so repeated offline notifications record
            // repeated violations.
            activity.viewModel.logViolation("NETWORK_LOST")
        }
    }
}
