/*
 * Drives ExamDetailActivity under Robolectric and checks the exam summary, token validation and
 * the hand-off to ExamActivity against the store that loggedIn returns. open builds the activity,
 * with or without the exam id extra, and binds its content view. The start helper only works after
 * a tap that shows a confirm dialog, because it presses the positive button of the latest
 * AlertDialog. After each step the test reads the store to see whether the attempt's status moved.
 */
package com.solletor.ubersari.ui.detail

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.contentRoot
import com.solletor.ubersari.databinding.ActivityExamDetailBinding
import com.solletor.ubersari.loggedIn
import com.solletor.ubersari.ui.exam.ExamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExamDetailActivityTest {

    private fun open(idUjian: Int?): Pair<ExamDetailActivity, ActivityExamDetailBinding> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity::class.java)
        // A null id leaves the extra out entirely rather than putting a default, which is how the
        // second test reaches the invalid-id path.
        idUjian?.let { intent.putExtra("ID_UJIAN", it) }
        // setup() carries the activity through create, start and resume and makes it visible, so
        // the binding below sees the inflated layout and any loading the screen starts on open has
        // begun.
        val activity = Robolectric.buildActivity(ExamDetailActivity::class.java, intent).setup().get()
        return activity to ActivityExamDetailBinding.bind(activity.contentRoot())
    }

    /** Types the token, taps start and confirms in the dialog. */
    private fun ActivityExamDetailBinding.start(token: String) {
        etExamToken.setText(token)
        btnStartExam.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun tokenIsRequiredWrongOneRefusedRightOneOpensExam() {
        val store = loggedIn()
        val (activity, b) = open(101)
        awaitUntil { b.tvDetailTitle.text == "Ujian Akhir Semester Biologi" }
        assertEquals("3 Soal Uraian", b.tvDetailQuestions.text.toString())
        assertEquals("90 Menit", b.tvDetailDuration.text.toString())
        assertEquals(View.VISIBLE, b.cardDriveNotice.visibility)

        // Blank spaces count as empty: the field error is set locally and no confirm dialog is
        // created, so the latest dialog stays null.
        b.etExamToken.setText("  ")
        b.btnStartExam.performClick()
        assertEquals("Token Ujian wajib diisi", b.tilExamToken.error)
        assertNull(ShadowDialog.getLatestDialog())

        // A wrong token is refused only after the confirm dialog, by the server: a toast appears,
        // no field error is left, and result 1001 keeps its "Belum" status, so a refused token
        // does not start the attempt.
        b.start("SALAH")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Token ujian salah." }
        assertNull(b.tilExamToken.error)
        assertEquals("Belum", store.status(1001))

        // The right token finishes this screen and starts ExamActivity with the result id, exam
        // id, title and reading link as extras; the attempt's status becomes "Sedang".
        b.start("ABC123")
        awaitUntil { activity.isFinishing }
        val exam = shadowOf(activity).nextStartedActivity
        assertEquals(ExamActivity::class.java.name, exam.component?.className)
        assertEquals(1001, exam.getIntExtra("ID_HASIL", 0))
        assertEquals(101, exam.getIntExtra("ID_UJIAN", 0))
        assertEquals("Ujian Akhir Semester Biologi", exam.getStringExtra("NAMA_UJIAN"))
        assertEquals("https://drive.google.com/file/d/1AbCdEfGhIjKlMnOp/view?usp=sharing", exam.getStringExtra("LINK_DRIVE"))
        assertEquals("Sedang", store.status(store.idHasil(STUDENT, 101)))
    }

    @Test
    fun noticeOnlyWithLinkResumeTextAndMissingIdClosesScreen() {
        loggedIn()
        // Exam 103 comes back without a reading link, so the notice card is hidden and the button
        // keeps the plain start label.
        val (_, noLink) = open(103)
        awaitUntil { noLink.tvDetailTitle.text == "Ujian Tengah Semester Sejarah Indonesia" }
        assertEquals(View.GONE, noLink.cardDriveNotice.visibility)
        assertEquals("MULAI UJIAN", noLink.btnStartExam.text.toString())

        // For exam 102 the same button shows the resume label instead of the start label.
        val (_, running) = open(102)
        awaitUntil { running.tvDetailTitle.text == "Penilaian Harian Fisika" }
        assertEquals("LANJUTKAN UJIAN", running.btnStartExam.text.toString())

        // With no id the activity finishes during setup() itself, so no waiting is needed before
        // the assertions.
        val (activity, _) = open(null)
        assertTrue(activity.isFinishing)
        assertEquals("ID Ujian tidak valid.", ShadowToast.getTextOfLatestToast())
    }
}
