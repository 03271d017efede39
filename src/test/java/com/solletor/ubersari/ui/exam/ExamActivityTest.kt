/*
 * Runs ExamActivity end to end under Robolectric: loading questions, the countdown and clock,
 * debounced autosave, moving between questions, the reading panel, orientation, recreation and
 * each way the exam ends. startExam grants the camera, launches with the extras ExamDetailActivity
 * would pass and rebinds the shared `b`, which later steps read, so it must run before any view
 * access. Time is moved by idling the main looper, and seconds turns the countdown text into a
 * number so elapsed time can be checked exactly. Results are read back from the store returned by
 * loggedIn.
 */
package com.solletor.ubersari.ui.exam

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solletor.ubersari.examIntent
import com.solletor.ubersari.CbtTestServer
import com.solletor.ubersari.R
import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.contentRoot
import com.solletor.ubersari.databinding.ActivityDashboardBinding
import com.solletor.ubersari.databinding.ActivityExamBinding
import com.solletor.ubersari.databinding.ItemExamBinding
import com.solletor.ubersari.loggedIn
import com.solletor.ubersari.nextStarted
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExamActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reassigned by startExam and after recreation; reading it before either throws.
     */
    private lateinit var b: ActivityExamBinding

    /** exam_start with the token, then ExamActivity with the extras ExamDetailActivity puts; waits for the questions. */
    private fun startExam(idUjian: Int, token: String): ActivityController<ExamActivity> {
        // Granting before setup() means the activity finds the camera allowed and does not stop to
        // request it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(ExamActivity::class.java, examIntent(idUjian, token)).setup()
        b = ActivityExamBinding.bind(controller.get().contentRoot())
        awaitUntil { b.tvQuestionText.text.isNotEmpty() }
        return controller
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span,
     * which drives the countdown and the autosave debounce.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Folds each colon-separated part into the running total times 60, e.g. "01:28:00" gives
     * ((0*60+1)*60+28)*60+0 = 5280.
     */
    private fun seconds(countdown: CharSequence) = countdown.split(":").fold(0) { acc, part -> acc * 60 + part.toInt() }

    /**
     * Throws if the latest dialog is not an AlertDialog or lacks the view, so callers must first
     * open the dialog they expect.
     */
    private fun latestDialogView(id: Int): View = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById(id)!!

    /**
     * A fixed 1080 by 1920 measure and layout make a RecyclerView create its item views; without
     * it findViewHolderForAdapterPosition returns null.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun questionsTimerAutosaveNavigationReadingPanelAndOrientation() {
        val store = loggedIn()
        val controller = startExam(101, "ABC123")
        val activity = controller.get()
        val idHasil = store.idHasil(STUDENT, 101)
        assertEquals("Soal 1 dari 3", b.tvQuestionNo.text.toString())
        assertEquals("Jelaskan proses fotosintesis beserta faktor-faktor yang memengaruhinya.", b.tvQuestionText.text.toString())
        val start = seconds(b.tvCountdown.text)
        // 90 minutes is 5400 seconds; the lower bound 5280 leaves up to 120 seconds for start-up
        // before the first reading.
        assertTrue(b.tvCountdown.text.toString(), start in 5280..5400) // 90 minutes, less the start-up
        assertTrue(Regex("""\d\d:\d\d:\d\d""").matches(b.tvRealtimeClock.text))

        // Debounced autosave: nothing goes out before 500 ms of quiet, then the last text is saved.
        b.etAnswer.setText("Cahaya")
        // 300 ms after the first text the second one arrives and the 500 ms wait starts again from
        // it.
        idle(300)
        b.etAnswer.setText("Cahaya dan klorofil")
        assertEquals("Menyimpan...", b.tvAutosaveStatus.text.toString())
        // 400 ms after the second text (700 after the first) nothing has been saved yet.
        idle(400)
        assertEquals(emptyMap<Int, String>(), store.answers(idHasil))
        // The last 100 ms makes 500 ms of quiet since the second text, and only that final text is
        // saved.
        idle(100)
        awaitUntil { b.tvAutosaveStatus.text.toString() == "Tersimpan" }
        assertEquals(mapOf(1 to "Cahaya dan klorofil"), store.answers(idHasil))
        // The idles so far add up to 300 + 400 + 100 + 2200 = 3000 ms, so the countdown must be
        // exactly 3 seconds below its first reading.
        idle(2200)
        assertEquals(start - 3, seconds(b.tvCountdown.text))

        // Question 2 has no answer yet, so its field comes up empty; going back restores question
        // 1's text from the saved answers.
        b.btnNext.performClick()
        assertEquals("Soal 2 dari 3", b.tvQuestionNo.text.toString())
        assertEquals("", b.etAnswer.text.toString())
        b.etAnswer.setText("Mitosis dua sel")
        idle(500)
        awaitUntil { store.answers(idHasil)[2] == "Mitosis dua sel" }
        b.btnPrev.performClick()
        assertEquals("Cahaya dan klorofil", b.etAnswer.text.toString())

        b.btnNavGrid.performClick()
        assertEquals(View.VISIBLE, b.layoutQuestionGrid.visibility)
        layOut(b.rvQuestionNav)
        // Adapter position 2 is the third question; picking it closes the grid, and on the last
        // question the finish button replaces next.
        b.rvQuestionNav.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Soal 3 dari 3", b.tvQuestionNo.text.toString())
        assertEquals(View.GONE, b.layoutQuestionGrid.visibility)
        assertEquals(View.VISIBLE, b.btnFinishExam.visibility)
        assertEquals(View.GONE, b.btnNext.visibility)

        // The reading link from the extras is loaded in its preview form rather than the sharing
        // form the detail screen passes on.
        assertEquals("https://drive.google.com/file/d/1AbCdEfGhIjKlMnOp/preview", shadowOf(b.webViewDrive).lastLoadedUrl)
        assertEquals(View.VISIBLE, b.frameReading.visibility)
        // Each tap flips the frame's visibility, and the button label changes with it.
        b.btnToggleReading.performClick()
        assertEquals(View.GONE, b.frameReading.visibility)
        assertEquals(app.getString(R.string.btn_open_reading), b.btnToggleReading.text.toString())
        b.btnToggleReading.performClick()
        assertEquals(View.VISIBLE, b.frameReading.visibility)

        b.btnOrientationToggle.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // The landscape row is found by its text, so the test does not depend on where the option
        // sits in the menu.
        val landscape = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "Lanskap" }
        list.performItemClick(null, landscape, 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals("Lanskap", b.btnOrientationToggle.text.toString())

        // Recreated by a configuration change: the same exam goes on, and the reading page loads again.
        b = ActivityExamBinding.bind(controller.recreate().get().contentRoot())
        assertEquals("Soal 3 dari 3", b.tvQuestionNo.text.toString())
        assertEquals("https://drive.google.com/file/d/1AbCdEfGhIjKlMnOp/preview", shadowOf(b.webViewDrive).lastLoadedUrl)
        val left = seconds(b.tvCountdown.text)
        idle(1000)
        // One idle second lowers the countdown by exactly one, so the timer keeps running after
        // recreation.
        assertEquals(left - 1, seconds(b.tvCountdown.text))
    }

    @Test
    fun finishDialogCountsAndSubmitsEveryAnswerThenDashboardShowsFinished() {
        val store = loggedIn()
        // The server's version is set to one not newer than the app's, so the dashboard opened at
        // the end shows no update dialog over its list.
        store.setVersion(1, "1.0.0", false, 0, null, null)
        val activity = startExam(101, "ABC123").get()
        val idHasil = store.idHasil(STUDENT, 101)
        b.etAnswer.setText("Cahaya")
        b.btnNext.performClick()
        b.btnNext.performClick()
        // Three blank spaces count as unanswered in the dialog: 1 answered (question 1) and 2
        // unanswered (question 2 untouched, question 3 blank).
        b.etAnswer.setText("   ")
        b.btnFinishExam.performClick()
        assertEquals("3", (latestDialogView(R.id.tvTotalQuestions) as TextView).text.toString())
        assertEquals("1", (latestDialogView(R.id.tvAnswered) as TextView).text.toString())
        assertEquals("2", (latestDialogView(R.id.tvUnanswered) as TextView).text.toString())

        // Confirmed before any autosave ran: the answers reach the server with the submission.
        latestDialogView(R.id.btnConfirmFinish).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals("Selesai", store.status(idHasil))
        // The counts treat blanks as unanswered, yet every answer is submitted as typed: the
        // untouched question as "" and the blank one with its spaces.
        assertEquals(mapOf(1 to "Cahaya", 2 to "", 3 to "   "), store.answers(idHasil))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component?.className)

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        val rv = ActivityDashboardBinding.bind(dashboard.contentRoot()).rvExams
        // Waiting for all 5 exams to load comes before layOut, because laying out an empty list
        // creates no rows.
        awaitUntil { rv.adapter!!.itemCount == 5 }
        layOut(rv)
        val row = ItemExamBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("Ujian Akhir Semester Biologi", row.tvExamTitle.text.toString())
        // Row 0 is exam 101, which now shows the finished label instead of a start action.
        assertEquals(app.getString(R.string.btn_finished), row.btnExamAction.text.toString())
    }

    @Test
    fun backPressTimeUpAndLeavingTheAppEachFinishTheExam() {
        // Back press -> exit warning -> confirm.
        var store = loggedIn()
        var activity = startExam(101, "ABC123").get()
        // The dispatcher raises the exit warning first; the exam ends only when its confirm button
        // is pressed, and that path logs its own violation kind.
        activity.onBackPressedDispatcher.onBackPressed()
        latestDialogView(R.id.btnConfirmExit).performClick()
        awaitUntil { activity.isFinishing && store.violations(1001).any { it.jenis() == "BACK_PRESSED_FINISH" } }
        assertEquals("Selesai", store.status(1001))
        assertEquals(DashboardActivity::class.java.name, activity.nextStarted())

        // Time up on the one-minute exam: nothing before, auto submit after.
        store = loggedIn()
        // Exam 105 with its own token is the short one, so running out its time costs little
        // looper time.
        activity = startExam(105, "MAT111").get()
        // Idles to 5 seconds before zero, e.g. a reading of 60 seconds gives 55000 ms, then checks
        // the exam is still running.
        idle((seconds(b.tvCountdown.text) - 5) * 1000L)
        assertEquals("Sedang", store.status(1005))
        // 6 more seconds pass zero; the countdown stops at "00:00:00" rather than going negative,
        // and the exam is submitted and closed.
        idle(6_000)
        assertEquals("00:00:00", b.tvCountdown.text.toString())
        awaitUntil { activity.isFinishing }
        assertEquals("Selesai", store.status(1005))

        // A pause alone (no leave hint) keeps the exam; leaving the app submits it with its saved answer.
        store = loggedIn()
        val controller = startExam(102, "FIS456")
        // A plain pause and resume, with no leave hint, must not end the exam, so its status stays
        // "Sedang".
        controller.pause().resume()
        awaitUntil { true }
        assertEquals("Sedang", store.status(1002))
        // userLeaving() before pause() is what marks leaving the app; that path logs
        // APP_LEAVING_BACKGROUND and submits.
        controller.userLeaving().pause()
        awaitUntil { controller.get().isFinishing && store.violations(1002).any { it.jenis() == "APP_LEAVING_BACKGROUND" } }
        assertEquals("Selesai", store.status(1002))
        // The answer to question 4 was already stored for this attempt, and it is still there
        // after the forced submission.
        assertEquals("Percepatan benda sebanding dengan gaya total dan berbanding terbalik dengan massanya.", store.answers(1002)[4])
    }
}
