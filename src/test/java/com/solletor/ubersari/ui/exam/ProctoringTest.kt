/*
 * Tests camera proctoring during an exam: covered-face detection, its violation count, photo
 * upload and the on-disk queue that keeps failed uploads for the next exam start. Each test logs
 * in first and records the attempt id; startExam launches ExamActivity with or without the camera
 * and waits until the camera accepts a frame. The frames helper feeds bitmaps and then waits on
 * the activity's private camera executor, so judgments are done before the test waits for their
 * posted results. The store shows what reached the server, and queue shows what is still waiting
 * on disk.
 */
package com.solletor.ubersari.ui.exam

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import cbtserver.ExamStore
import com.solletor.ubersari.examIntent
import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.loggedIn
import com.solletor.ubersari.nextStarted
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import com.solletor.ubersari.ui.login.LoginActivity
import com.solletor.ubersari.util.ViolationQueueManager
import java.io.File
import java.util.concurrent.ExecutorService
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProctoringTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched on each use; deliverFrame returns whether a frame was accepted, which the tests use
     * to see if analysis is still bound.
     */
    private val camera get() = ProcessCameraProvider.getInstance(app).get()
    private lateinit var store: ExamStore
    private var idHasil = 0

    // Enough luminance variance for the ML Kit stand-in to see a face; a solid frame is a covered lens.
    private val face = Bitmap.createBitmap(IntArray(64 * 64) { if ((it + it / 64) % 2 == 0) -1 else 0xFF000000.toInt() }, 64, 64, Bitmap.Config.ARGB_8888)
    /**
     * One solid color has no variance at all.
     */
    private val covered = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF202020.toInt()) }

    @Before
    fun logIn() {
        store = loggedIn()
        idHasil = store.idHasil(STUDENT, 101)
    }

    @After
    fun unbindCamera() = camera.unbindAll()

    /** As ExamDetailActivity does: exam_start with the token, then ExamActivity with its extras. */
    private fun startExam(grantCamera: Boolean = true): ActivityController<ExamActivity> {
        if (grantCamera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(ExamActivity::class.java, examIntent(101, "ABC123")).setup()
        // Waits until a frame is accepted, that is until the activity has bound its analysis; with
        // the camera denied nothing would ever be accepted.
        if (grantCamera) awaitUntil { camera.deliverFrame(face) }
        return controller
    }

    /** Plays the frames and waits until the camera thread has judged them all (their results posted, not yet run). */
    private fun ExamActivity.frames(vararg frames: Bitmap) {
        frames.forEach { assertTrue(camera.deliverFrame(it)) }
        // The executor is private, so reflection opens it; waiting on an empty task queued behind
        // the frames assumes it runs tasks in submission order.
        val executor = ExamActivity::class.java.getDeclaredField("cameraExecutor").apply { isAccessible = true }
        (executor.get(this) as ExecutorService).submit {}.get()
    }

    private fun ExamActivity.badge() = binding.tvViolationBadge.text.toString()
    private fun ExamActivity.notice() = binding.tvProctoringNotice.text.toString()
    /**
     * Null when no warning dialog exists or it has been dismissed.
     */
    private fun ExamActivity.dialogText() =
        securityWarningDialog?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun faceViolations() = store.violations(idHasil).filter { it.jenis() == "WAJAH_TERTUTUP" }
    /**
     * A new manager reads the pending list from disk on each call, so it shows what has been
     * persisted, not an in-memory copy.
     */
    private fun queue() = ViolationQueueManager(app).getPendingViolations()

    @Test
    fun coveredFaceRaisesViolationWhosePhotoIsQueuedAndUploaded() {
        val activity = startExam().get()
        activity.frames(face, face, face)
        awaitUntil { activity.notice() == "Wajah terdeteksi" }
        assertEquals("Pelanggaran: 0/3", activity.badge())
        assertNull(activity.dialogText())

        // Three covered frames in a row make one violation: warning dialog, badge 1/3 and the
        // counted notice.
        activity.frames(covered, covered, covered)
        awaitUntil { activity.dialogText() != null }
        assertTrue(activity.dialogText()!!.startsWith("Peringatan 1/3: Wajah terdeteksi tertutup."))
        assertEquals("Pelanggaran: 1/3", activity.badge())
        assertEquals("Wajah tidak terlihat! Pelanggaran 1/3 tercatat.", activity.notice())
        // Once uploaded, the entry leaves the queue and the local photo folder is emptied, while
        // the store keeps a non-empty photo.
        awaitUntil { faceViolations().isNotEmpty() && queue().isEmpty() }
        val v = faceViolations().single()
        assertEquals(1, v.nomor())
        assertTrue(v.hasPhoto() && v.photo().toFile().length() > 0)
        assertTrue(File(app.filesDir, "violations/photos").list()!!.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun coveredEpisodeCountsOnceAtMostThreeAndTheThirdEndsTheExam() {
        val activity = startExam().get()
        // Covered frames count only in a row.
        activity.frames(covered, covered, face, covered, covered)
        awaitUntil { activity.notice().startsWith("Wajah tidak terlihat!") }
        assertEquals("Wajah tidak terlihat!", activity.notice())
        assertEquals("Pelanggaran: 0/3", activity.badge())

        // One episode counts once, however long the lens stays covered.
        activity.frames(face, covered, covered, covered, covered, covered, covered)
        awaitUntil { faceViolations().isNotEmpty() && queue().isEmpty() }
        assertEquals("Pelanggaran: 1/3", activity.badge())

        // Three more episodes judged before the app can react: the second and third count, a fourth never does.
        activity.frames(face, covered, covered, covered, face, covered, covered, covered, face, covered, covered, covered)
        awaitUntil { activity.isFinishing }
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())
        assertEquals("Pelanggaran 3/3: Ujian diakhiri karena pelanggaran keamanan.", ShadowToast.getTextOfLatestToast())
        assertEquals("Selesai", store.status(idHasil))
        // Sorted because the three uploads may reach the store in any order.
        assertEquals(listOf(1, 2, 3), faceViolations().map { it.nomor() }.sorted())
        assertEquals("Pelanggaran: 3/3", activity.badge())
        // After the exam ends the camera no longer accepts frames.
        assertFalse(camera.deliverFrame(covered))
    }

    @Test
    fun failedUploadStaysQueuedAndIsSentAtNextExamStart() {
        // A queue file cut short by an interrupted write is kept, not overwritten by the next save.
        val cutShort = """[{"incidentId":"old-1","idHasil":$idHasil"""
        File(app.filesDir, "violations").apply { mkdirs() }.resolve("queue.json").writeText(cutShort)
        // Set to fail one violation upload, so the first photo stays queued on disk.
        store.failViolationUploads(1)
        val first = startExam()
        first.get().frames(covered, covered, covered)
        awaitUntil { ShadowLog.getLogsForTag("ExamViewModel").any { it.msg.startsWith("Gagal upload foto pelanggaran #1") } }
        assertEquals("Pelanggaran: 1/3", first.get().badge())
        assertTrue(faceViolations().isEmpty())
        val queued = queue().single()
        assertEquals(idHasil, queued.idHasil)
        assertTrue(File(queued.imageFilePath).length() > 0)
        // The first activity is fully destroyed, so only the next start can send what is queued.
        first.pause().stop().destroy()

        startExam()
        awaitUntil { faceViolations().isNotEmpty() && queue().isEmpty() }
        val v = faceViolations().single()
        // The uploaded violation keeps the incident id given when it was queued, and its local
        // photo file is deleted.
        assertEquals(queued.incidentId, v.incidentId())
        assertTrue(v.hasPhoto())
        assertFalse(File(queued.imageFilePath).exists())
        assertTrue(File(app.filesDir, "violations").listFiles()!!.any { it.isFile && it.readText() == cutShort })
    }

    @Test
    fun thirdViolationWhoseSubmissionFailsDoesNotCloseTheExamAsFinished() {
        val activity = startExam().get()
        // Two episodes separated by a face frame give two counted violations.
        activity.frames(covered, covered, covered, face, covered, covered, covered)
        awaitUntil { faceViolations().size == 2 }
        // Expired before the third episode, so the submission the third violation triggers is
        // refused.
        store.expireTokens(STUDENT)
        activity.frames(face, covered, covered, covered)
        awaitUntil { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, activity.nextStarted())
        // The refused submission sends the student to login and leaves the attempt "Sedang" rather
        // than finished.
        assertEquals("Sedang", store.status(idHasil))
    }

    @Test
    fun refusedCameraIsLoggedAndTheExamGoesOn() {
        val activity = startExam(grantCamera = false).get()
        // Robolectric only records the request; the answer is what the system's dialog would send.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The denial is delivered by hand with the request code and permissions that were
        // recorded.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        awaitUntil { store.violations(idHasil).any { it.jenis() == "CAMERA_PERMISSION_DENIED" } }
        assertEquals("Izin kamera diperlukan untuk pengawasan ujian.", ShadowToast.getTextOfLatestToast())
        awaitUntil { activity.binding.tvQuestionText.text.isNotEmpty() }
        assertFalse(activity.isFinishing)
        // The exam goes on without proctoring: questions load, the screen stays open, no frame is
        // accepted and the status stays "Sedang".
        assertFalse(camera.deliverFrame(covered))
        assertEquals("Sedang", store.status(idHasil))
    }
}
