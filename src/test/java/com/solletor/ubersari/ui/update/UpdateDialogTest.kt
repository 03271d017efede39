/*
 * Covers the update dialog the dashboard raises after its version check: its texts, download and
 * install, the forced variants, and each failure path. updateDialog opens a new dashboard, stores
 * it in the shared field that apk and allowInstalls use, and waits for a dialog newer than the
 * last one. Each test sets the server's offered version through the store from loggedIn, then taps
 * the dialog's buttons and reads its views, the started activities and the downloaded file. The
 * running app reports version 1.1.0, and the default offer is 1.2.0.
 */
package com.solletor.ubersari.ui.update

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solletor.ubersari.R
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.loggedIn
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {

    private lateinit var dashboard: DashboardActivity

    /** Opens the dashboard and waits for the update dialog its check shows. */
    private fun updateDialog(): AlertDialog {
        // Kept so the wait below skips any dialog left over from an earlier dashboard in the same
        // test.
        val before = ShadowDialog.getLatestDialog()
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        awaitUntil { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.view(id: Int) = findViewById<View>(id)
    /**
     * The file name carries the offered version, so it only matches downloads of 1.2.0.
     */
    private fun apk() = File(dashboard.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "esaicbt-update-1.2.0.apk")
    /**
     * Sets whether the package manager reports that this app may request package installs.
     */
    private fun allowInstalls(allowed: Boolean) = shadowOf(dashboard.packageManager).setCanRequestPackageInstalls(allowed)

    @Test
    fun newerVersionDownloadsVerifiedApkAndOpensInstaller() {
        loggedIn()
        val dialog = updateDialog()
        assertEquals("v1.1.0", dialog.text(R.id.tvCurrentVersion))
        assertEquals("v1.2.0", dialog.text(R.id.tvLatestVersion))
        assertEquals("Pembaruan Tersedia", dialog.text(R.id.tvUpdateTitle))
        assertTrue(dialog.text(R.id.tvReleaseNotes).startsWith("• Penyimpanan jawaban otomatis lebih stabil\n• "))
        assertEquals(View.VISIBLE, dialog.view(R.id.btnLater).visibility)

        allowInstalls(true)
        // With installs allowed, the download runs, is checked and opens the installer through a
        // FileProvider content URI with read permission granted.
        dialog.view(R.id.btnUpdate).performClick()
        awaitUntil { shadowOf(dashboard).peekNextStartedActivity() != null }
        val install = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.solletor.ubersari.fileprovider/downloads/esaicbt-update-1.2.0.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("100%", dialog.text(R.id.tvProgressPercentage))
        assertEquals(100, dialog.findViewById<android.widget.ProgressBar>(R.id.progressBarDownload)!!.progress)
        assertEquals("PASANG PEMBARUAN", dialog.text(R.id.btnUpdate))
        // The saved file must equal the server's file byte for byte.
        assertArrayEquals(File("stubs/cbt-server/update.apk").readBytes(), apk().readBytes())
    }

    @Test
    fun laterClosesAndNoDialogWithoutNewerVersion() {
        val store = loggedIn()
        val dialog = updateDialog()
        dialog.view(R.id.btnLater).performClick()
        assertFalse(dialog.isShowing)

        // Neither the force flag nor a minimum raises a dialog when the server's version is not newer.
        store.setVersion(1, "1.1.0", true, 5, null, null)
        val before = ShadowDialog.getLatestDialog()
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Waits 4 seconds of real time, with a 6-second limit, so the check has run before the
        // test asserts that no new dialog appeared.
        val end = System.currentTimeMillis() + 4_000
        awaitUntil(6_000) { System.currentTimeMillis() > end }
        assertTrue(ShadowDialog.getLatestDialog() === before)
    }

    @Test
    fun forcedByFlagOrMinimumHasNoLater() {
        val store = loggedIn()
        // Flag alone (minimum 0), then minimum alone: a minimum of 2 is above the running app, as
        // the case below with a minimum of 1 shows.
        for ((flag, minimum) in listOf(true to 0, false to 2)) {
            store.setVersion(2, "1.2.0", flag, minimum, null, null)
            val dialog = updateDialog()
            assertEquals("Pembaruan Wajib", dialog.text(R.id.tvUpdateTitle))
            assertEquals(View.GONE, dialog.view(R.id.btnLater).visibility)
            assertFalse(shadowOf(dialog).isCancelable)
            // A forced dialog cannot be cancelled, so it is dismissed here so the next loop pass
            // sees a new one.
            dialog.dismiss()
        }
        // A minimum equal to the running version does not force.
        store.setVersion(2, "1.2.0", false, 1, null, null)
        assertEquals(View.VISIBLE, updateDialog().view(R.id.btnLater).visibility)
    }

    @Test
    fun permissionNoticeBadHashFailedDownloadAndInsecureUrl() {
        val store = loggedIn()
        // The given checksum is one the served file does not match, which leads to the
        // verification error below.
        store.setVersion(2, "1.2.0", false, 0, null, "00".repeat(32))
        val dialog = updateDialog()
        // Without install permission, the update tap shows a notice instead of downloading, and
        // its positive button opens the unknown-sources settings screen.
        allowInstalls(false)
        dialog.view(R.id.btnUpdate).performClick()
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice !== dialog && notice.isShowing)
        assertEquals(dashboard.getString(R.string.update_permission_msg), notice.text(android.R.id.message))
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(dashboard).nextStartedActivity.action)
        assertEquals(View.GONE, dialog.view(R.id.layoutDownloadProgress).visibility)

        allowInstalls(true)
        // Now the download runs but fails the checksum: the file is deleted, no installer is
        // started, and both buttons are enabled again for a retry.
        dialog.view(R.id.btnUpdate).performClick()
        awaitUntil { dialog.text(R.id.btnUpdate) == "COBA LAGI" }
        assertEquals("Verifikasi file pembaruan gagal: checksum SHA-256 tidak cocok.", dialog.text(R.id.tvUpdateError))
        assertEquals(View.VISIBLE, dialog.view(R.id.tvUpdateError).visibility)
        assertTrue(dialog.view(R.id.btnUpdate).isEnabled && dialog.view(R.id.btnLater).isEnabled)
        assertFalse(apk().exists())
        assertNull(shadowOf(dashboard).nextStartedActivity)

        store.setVersion(2, "1.2.0", false, 0, "https://cbt-server.example/downloads/hilang.apk", null)
        val missing = updateDialog()
        missing.view(R.id.btnUpdate).performClick()
        awaitUntil { missing.text(R.id.btnUpdate) == "COBA LAGI" }
        // A missing file reports the HTTP status and leaves nothing on disk.
        assertEquals("Gagal mengunduh pembaruan (HTTP 404).", missing.text(R.id.tvUpdateError))
        assertFalse(apk().exists())

        store.setVersion(2, "1.2.0", false, 0, "http://cbt-server.example/downloads/update.apk", null)
        val insecure = updateDialog()
        // A plain http URL is refused before any download starts, so the error is already shown
        // without waiting and progress stays hidden.
        insecure.view(R.id.btnUpdate).performClick()
        assertEquals("URL pembaruan tidak valid atau tidak aman.", insecure.text(R.id.tvUpdateError))
        assertEquals(View.VISIBLE, insecure.view(R.id.tvUpdateError).visibility)
        assertEquals(View.GONE, insecure.view(R.id.layoutDownloadProgress).visibility)
        assertNull(shadowOf(dashboard).nextStartedActivity)
    }
}
