/*
 * Shows one update dialog for an Activity, fills it from an UpdateInfo, and runs the
 * download-then-install flow when the update button is pressed. The dialog is kept in
 * currentDialog, so repeated calls while it is showing do nothing and dismiss() can close it. A
 * finished download is kept in downloadedApkFile, so a later tap on the same button installs that
 * file instead of downloading again. Before any download or install, the handler checks the
 * unknown-sources install permission and, if it is missing, shows a notice that leads to settings.
 * Progress callbacks from downloadApk are posted to the UI thread to update the bar and text.
 */
package com.solletor.ubersari.ui.update

import android.app.Activity
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solletor.ubersari.R
import com.solletor.ubersari.data.model.UpdateInfo
import com.solletor.ubersari.data.repository.UpdateRepository
import com.solletor.ubersari.util.UpdateHelper
import com.google.android.material.button.MaterialButton
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Helper class to manage and display update dialogs and download progress bars.
 * Coordinates APK downloads and their installation.
 */
class UpdateDialogManager(
    private val activity: Activity,
    private val updateRepository: UpdateRepository = UpdateRepository()
) {
    /**
     * Set when a dialog is created; the isShowing check in showUpdateDialog reads it, and
     * dismiss() clears it.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Holds the file from a successful download; the update button checks that it still exists
     * before reusing it, so a deleted file leads to a fresh download.
     */
    private var downloadedApkFile: File? = null

    /**
     * onDismissLater runs only after the Later button closes the dialog, not when a non-forced
     * dialog is cancelled by back press.
     */
    fun showUpdateDialog(updateInfo: UpdateInfo, onDismissLater: (() -> Unit)? = null) {
        // Showing a dialog on a finishing or destroyed Activity would fail, so the call returns
        // with no effect.
        if (activity.isFinishing || activity.isDestroyed) return
        
        // Prevent duplicate dialogs
        if (currentDialog?.isShowing == true) return

        // A forced update hides Later and makes the dialog non-cancelable, which leaves installing
        // as the only way forward.
        val isForced = UpdateHelper.isForceUpdate(updateInfo)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_available, null)
        
        val builder = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setCancelable(!isForced) // Prevent back-dismiss if forced
            
        val dialog = builder.create()
        currentDialog = dialog

        // Bind views
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvUpdateTitle)
        val tvCurrentVersion = dialogView.findViewById<TextView>(R.id.tvCurrentVersion)
        val tvLatestVersion = dialogView.findViewById<TextView>(R.id.tvLatestVersion)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvUpdateMessage)
        
        val tvNotesLabel = dialogView.findViewById<TextView>(R.id.tvNotesLabel)
        val tvReleaseNotes = dialogView.findViewById<TextView>(R.id.tvReleaseNotes)
        
        val layoutProgress = dialogView.findViewById<View>(R.id.layoutDownloadProgress)
        val tvProgressStatus = dialogView.findViewById<TextView>(R.id.tvProgressStatus)
        val tvProgressPercentage = dialogView.findViewById<TextView>(R.id.tvProgressPercentage)
        val progressBarDownload = dialogView.findViewById<ProgressBar>(R.id.progressBarDownload)
        val tvProgressBytes = dialogView.findViewById<TextView>(R.id.tvProgressBytes)
        
        val tvError = dialogView.findViewById<TextView>(R.id.tvUpdateError)
        
        val btnLater = dialogView.findViewById<View>(R.id.btnLater)
        val btnUpdate = dialogView.findViewById<MaterialButton>(R.id.btnUpdate)

        // Set Content
        tvTitle.text = activity.getString(
            if (isForced) R.string.update_forced_title else R.string.update_available_title
        )
        tvCurrentVersion.text = "v${UpdateHelper.getCurrentVersionName()}"
        // Falls back to the numeric versionCode when versionName is null, so versionCode 42 shows
        // as v42.
        tvLatestVersion.text = "v${updateInfo.versionName ?: updateInfo.versionCode.toString()}"
        
        val customMessage = updateInfo.message
        // A null or blank message leaves the text that the layout already holds.
        if (!customMessage.isNullOrBlank()) {
            tvMessage.text = customMessage
        }
        
        val releaseNotes = updateInfo.releaseNotes
        if (!releaseNotes.isNullOrEmpty()) {
            tvNotesLabel.visibility = View.VISIBLE
            tvReleaseNotes.visibility = View.VISIBLE
            // Each note becomes its own bulleted line, so ["Fix login", "New theme"] becomes two
            // lines, each starting with a bullet.
            val bulletedNotes = releaseNotes.joinToString("\n") { "• $it" }
            tvReleaseNotes.text = bulletedNotes
        } else {
            tvNotesLabel.visibility = View.GONE
            tvReleaseNotes.visibility = View.GONE
        }

        // Configure Options
        if (isForced) {
            btnLater.visibility = View.GONE
        } else {
            btnLater.visibility = View.VISIBLE
            btnLater.setOnClickListener {
                dialog.dismiss()
                onDismissLater?.invoke()
            }
        }

        // Setup update button click
        btnUpdate.setOnClickListener {
            val apkFile = downloadedApkFile
            // After a successful download in this manager, the tap skips downloading and goes
            // straight to install, still behind the permission check.
            if (apkFile != null && apkFile.exists()) {
                // Already downloaded, check permission and install
                if (!UpdateHelper.canInstallUnknownApps(activity)) {
                    showPermissionNoticeDialog {
                        UpdateHelper.openUnknownAppSourcesSettings(activity)
                    }
                    return@setOnClickListener
                }
                UpdateHelper.installApk(activity, apkFile)
                return@setOnClickListener
            }

            // Check installation permission first
            if (!UpdateHelper.canInstallUnknownApps(activity)) {
                showPermissionNoticeDialog {
                    UpdateHelper.openUnknownAppSourcesSettings(activity)
                }
                return@setOnClickListener
            }

            // Check validation of URL
            val apkUrl = updateInfo.apkUrl
            // A missing URL and one rejected by isValidApkUrl both show the same inline error and
            // leave the buttons usable.
            if (apkUrl.isNullOrBlank() || !updateRepository.isValidApkUrl(apkUrl)) {
                tvError.visibility = View.VISIBLE
                tvError.text = "URL pembaruan tidak valid atau tidak aman."
                return@setOnClickListener
            }

            // Begin Download
            btnUpdate.isEnabled = false
            btnLater.isEnabled = false
            btnUpdate.text = activity.getString(R.string.update_downloading_btn)
            layoutProgress.visibility = View.VISIBLE
            tvError.visibility = View.GONE

            // App-specific external storage is used first; when it is unavailable and returns
            // null, the internal cache directory is used instead.
            val downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.cacheDir
            // The file name carries versionName or, if that is null, versionCode, so each version
            // is saved to its own file.
            val targetFile = File(downloadDir, "esaicbt-update-${updateInfo.versionName ?: updateInfo.versionCode}.apk")

            // Run background coroutine
            if (activity is AppCompatActivity) {
                // lifecycleScope ties the download to the Activity's lifecycle, so the coroutine
                // is cancelled if the Activity is destroyed.
                activity.lifecycleScope.launch {
                    // apkSha256 is passed to the repository along with the URL and target file,
                    // and the outcome comes back as a Result that is handled in the branches
                    // below.
                    val result = updateRepository.downloadApk(
                        url = apkUrl,
                        targetFile = targetFile,
                        expectedSha256 = updateInfo.apkSha256
                    ) { bytesRead, totalBytes, percentage ->
                        activity.runOnUiThread {
                            // A negative percentage is treated as having no known progress, so the
                            // bar switches to indeterminate mode and the percentage text is
                            // cleared.
                            if (percentage >= 0) {
                                tvProgressPercentage.text = "$percentage%"
                                progressBarDownload.isIndeterminate = false
                                progressBarDownload.progress = percentage
                            } else {
                                tvProgressPercentage.text = ""
                                progressBarDownload.isIndeterminate = true
                            }
                            
                            val downloadedMB = formatMB(bytesRead)
                            val totalMB = formatMB(totalBytes)
                            tvProgressBytes.text = "$downloadedMB / $totalMB"
                        }
                    }

                    result.onSuccess { file ->
                        downloadedApkFile = file
                        layoutProgress.visibility = View.GONE
                        btnUpdate.isEnabled = true
                        // From now on the same button installs, because downloadedApkFile is set
                        // and the next tap takes the install branch.
                        btnUpdate.text = "PASANG PEMBARUAN"
                        
                        // Automatically launch installer
                        val launched = UpdateHelper.installApk(activity, file)
                        // installApk reports whether the installer started; on false, the user can
                        // tap the button to install from the saved file.
                        if (!launched) {
                            tvError.visibility = View.VISIBLE
                            tvError.text = "Gagal membuka installer. Silakan klik Pasang Pembaruan."
                        }
                    }.onFailure { exception ->
                        layoutProgress.visibility = View.GONE
                        btnUpdate.isEnabled = true
                        // Later stays disabled for forced updates, so retrying is the only option.
                        btnLater.isEnabled = !isForced
                        btnUpdate.text = "COBA LAGI"
                        tvError.visibility = View.VISIBLE
                        // The exception message is shown as it is, with a generic fallback when it
                        // is null.
                        tvError.text = exception.message ?: "Gagal mengunduh pembaruan."
                    }
                }
            }
        }

        dialog.show()
    }

    /**
     * The positive button runs onOpenSettings; the negative button only closes the notice and
     * leaves the update dialog open.
     */
    private fun showPermissionNoticeDialog(onOpenSettings: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.update_permission_title))
            .setMessage(activity.getString(R.string.update_permission_msg))
            .setPositiveButton(activity.getString(R.string.update_permission_btn)) { _, _ ->
                onOpenSettings()
            }
            .setNegativeButton(activity.getString(R.string.exit_cancel), null)
            .show()
    }

    private fun formatMB(bytes: Long): String {
        // Counts of zero or below, such as an unknown total, show as "0 MB" rather than a negative
        // size.
        if (bytes <= 0) return "0 MB"
        // Uses binary megabytes: 5,242,880 bytes / 1,048,576 = 5.0, printed as "5.0 MB" with the
        // default locale's decimal separator.
        val mb = bytes.toDouble() / (1024 * 1024)
        return String.format(Locale.getDefault(), "%.1f MB", mb)
    }

    /**
     * Does nothing when no dialog exists; clearing the reference drops the old dialog, and a later
     * showUpdateDialog call creates a new one.
     */
    fun dismiss() {
        currentDialog?.dismiss()
        currentDialog = null
    }
}
