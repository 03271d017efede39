package com.solletor.ubersari.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solletor.ubersari.data.repository.UpdateRepository
import com.solletor.ubersari.ui.update.UpdateDialogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper untuk memeriksa update aplikasi dengan cara yang aman.
 *
 * Menggunakan LifecycleScope dari Activity per pemanggilan, sehingga
 * request otomatis dibatalkan oleh lifecycleScope saat Activity di-destroy.
 */
object UpdateChecker {

    /**
     * Periksa update di background.
     * Aman terhadap Activity lifecycle — tidak ada Context yang disimpan lama.
     *
     * @param activity Activity yang memanggil, digunakan sebagai anchor lifecycle.
     * @param updateRepository Repository untuk memeriksa versi terbaru.
     * @param onComplete Callback opsional setelah pemeriksaan selesai (boleh null).
     */
    fun checkForUpdates(
        activity: AppCompatActivity,
        updateRepository: UpdateRepository = UpdateRepository(),
        onComplete: (() -> Unit)? = null
    ) {
        // lifecycleScope otomatis dibatalkan saat Activity.onDestroy() dipanggil.
        // Tidak ada Context manual yang perlu dikelola.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Runs on IO after 1500 ms. If the Activity is destroyed during the wait,
            // lifecycleScope cancels here, and neither the check nor onComplete runs.
            delay(1500) // Biarkan UI sempat render sebelum check network

            try {
                val result = updateRepository.getUpdateInfo()

                // Dialog work and onComplete must run on Main. The guard below skips onComplete
                // entirely when the Activity is finishing or destroyed.
                withContext(Dispatchers.Main) {
                    // Double-check Activity masih hidup sebelum update UI.
                    if (activity.isFinishing || activity.isDestroyed) return@withContext

                    result.fold(
                        onSuccess = { updateInfo ->
                            if (UpdateHelper.isUpdateAvailable(updateInfo)) {
                                val dialogManager = UpdateDialogManager(activity, updateRepository)
                                // When an update exists, onComplete waits until the dialog calls
                                // back, so each path invokes it at most once.
                                dialogManager.showUpdateDialog(updateInfo) { onComplete?.invoke() }
                            } else {
                                onComplete?.invoke()
                            }
                        },
                        onFailure = {
                            onComplete?.invoke()
                        }
                    )
                }
            } catch (e: Exception) {
                // Pemeriksaan gagal: onComplete tetap dipanggil di Main.
                withContext(Dispatchers.Main) {
                    // This is the same liveness guard as the normal path, so onComplete never runs
                    // against a finishing Activity.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        onComplete?.invoke()
                    }
                }
            }
        }
    }
}
