package com.solletor.ubersari.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.solletor.ubersari.data.model.UpdateInfo
import java.io.File

/**
 * Helper untuk utilitas update aplikasi.
 *
 * Berisi fungsi stateless yang deterministik dan mudah ditest.
 * Semua perhitungan versi bersifat pure function — tidak ada side-effect.
 */
object UpdateHelper {

    private const val CURRENT_VERSION_CODE = 1
    private const val CURRENT_VERSION_NAME = "1.1.0"

    /** Ambil kode versi saat ini. */
    fun getCurrentVersionCode(): Int = CURRENT_VERSION_CODE

    /** Ambil nama versi saat ini. */
    fun getCurrentVersionName(): String = CURRENT_VERSION_NAME

    /**
     * Cek apakah update tersedia.
     *
     * Aturan:
     * - Versi baru = versionCode lebih besar dari saat ini
     * - Downgrade / versi sama TIDAK pernah mencetuskan update
     * - Pembanding immutable, tidak ada side-effect
     */
    fun isUpdateAvailable(updateInfo: UpdateInfo): Boolean {
        // Only versionCode is compared; versionName plays no part. With current code 1, a server
        // code of 2 gives true, while 1 or 0 gives false.
        return updateInfo.versionCode > getCurrentVersionCode()
    }

    /**
     * Cek apakah update bersifat wajib (force update). Aturan forceUpdate:
     *
     * 1. `forceUpdate` boolean dari UpdateInfo menentukan langsung
     * 2. `minimumVersionCode` > versionCode saat ini juga memaksa update
     * 3. Versi currentCode < minimum WAJIB update, walaupun forceUpdate = false
     *
     * @param updateInfo Info update dari server
     * @return `true` jika update ini wajib diinstal
     */
    fun isForceUpdate(updateInfo: UpdateInfo): Boolean {
        val currentCode = getCurrentVersionCode()

        // Force update boolean langsung
        val forceByFlag = updateInfo.forceUpdate

        // Force update via minimum version code lebih besar dari versi saat ini
        val forceByMinimum = updateInfo.minimumVersionCode > 0
            && updateInfo.minimumVersionCode > currentCode

        // Forcing requires an available update first, so a flag or minimum on a same-or-older
        // build returns false. Example: current 1, versionCode 2, minimumVersionCode 2,
        // forceUpdate false gives true. A minimumVersionCode of 0 or less disables the minimum
        // rule.
        return isUpdateAvailable(updateInfo) && (forceByFlag || forceByMinimum)
    }

    /**
     * Cek apakah unknown apps installation sudah diizinkan (Android 8.0+)
     */
    fun canInstallUnknownApps(context: Context): Boolean {
        // Before API 26 there is no per-app install permission to query, so this reports true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
    }

    /**
     * Buka pengaturan unknown apps untuk user memberikan izin.
     * Menggunakan startActivityForResult agar bisa menerima feedback user.
     */
    fun openUnknownAppSourcesSettings(activity: Activity, requestCode: Int = 1001) {
        // Below API 26 nothing is launched, because this per-app settings screen only exists from
        // Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${activity.packageName}")
                )
                activity.startActivityForResult(intent, requestCode)
            } catch (_: Exception) {
                // Fallback ke security settings umum
                val fallback = Intent(Settings.ACTION_SECURITY_SETTINGS)
                // The fallback starts without a request code, so no result comes back for it.
                activity.startActivity(fallback)
            }
        }
    }

    /**
     * Install APK menggunakan FileProvider.
     *
     * @param context Context
     * @param apkFile File APK yang akan diinstal
     * @return `true` jika install intent berhasil diluncurkan, `false` jika exception
     */
    fun installApk(context: Context, apkFile: File): Boolean {
        return try {
            // The authority must match a FileProvider declared for this package. getUriForFile
            // throws for files outside its configured paths, and that case ends up returning
            // false.
            val authority = "${context.packageName}.fileprovider"
            val apkUri = FileProvider.getUriForFile(context, authority, apkFile)

            val install = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // The installer reads the content URI through this temporary grant. NEW_TASK is
                // required because context may not be an Activity.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(install)
            true
        } catch (e: Exception) {
            false
        }
    }
}
