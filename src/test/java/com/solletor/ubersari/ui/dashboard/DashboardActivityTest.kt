package com.solletor.ubersari.ui.dashboard

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solletor.ubersari.STUDENT
import com.solletor.ubersari.awaitUntil
import com.solletor.ubersari.contentRoot
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.repository.ExamRepository
import com.solletor.ubersari.databinding.ActivityDashboardBinding
import com.solletor.ubersari.databinding.ItemExamBinding
import com.solletor.ubersari.loggedIn
import com.solletor.ubersari.nextStarted
import com.solletor.ubersari.ui.detail.ExamDetailActivity
import com.solletor.ubersari.ui.login.LoginActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    private fun open(): Pair<DashboardActivity, ActivityDashboardBinding> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        return activity to ActivityDashboardBinding.bind(activity.contentRoot())
    }

    /** The shown row of the exam with this title. */
    private fun ActivityDashboardBinding.row(title: String): ItemExamBinding {
        rvExams.measure(0, 0)
        rvExams.layout(0, 0, 1080, 4000)
        return (0 until rvExams.childCount).map { ItemExamBinding.bind(rvExams.getChildAt(it)) }
            .single { it.tvExamTitle.text == title }
    }

    /** What a pull on the SwipeRefreshLayout sets off: its refresh listener. */
    private fun ActivityDashboardBinding.pull() {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun showsUserAndExamsRefreshesAndOpensContactAndDetail() {
        val store = loggedIn()
        store.setVersion(1, "1.0.0", false, 0, null, null)
        val (activity, b) = open()
        awaitUntil { b.rvExams.adapter!!.itemCount == 5 && b.tvGreeting.text == "Halo, Ahmad Fauzi" }
        assertEquals("Kelas XII IPA 1 • NISN $STUDENT", b.tvStudentInfo.text.toString())
        assertFalse(b.swipeRefresh.isRefreshing)
        assertEquals(View.GONE, b.tvEmpty.visibility)

        assertEquals("MULAI UJIAN", b.row("Ujian Akhir Semester Biologi").btnExamAction.text.toString())
        assertEquals("LANJUTKAN UJIAN", b.row("Penilaian Harian Fisika").btnExamAction.text.toString())
        val done = b.row("Ujian Tengah Semester Sejarah Indonesia")
        assertEquals("SELESAI", done.btnExamAction.text.toString())
        assertFalse(done.btnExamAction.isEnabled)
        assertEquals("85", done.tvScoreValue.text.toString())
        assertEquals("Menunggu koreksi", b.row("Ujian Akhir Semester Bahasa Indonesia").tvScoreValue.text.toString())
        assertEquals(View.GONE, b.row("Kuis Singkat Matematika").layoutScore.visibility)

        runBlocking { ExamRepository().startExam(101, "ABC123").getOrThrow() }
        b.pull()
        awaitUntil { b.row("Ujian Akhir Semester Biologi").btnExamAction.text == "LANJUTKAN UJIAN" }

        b.cardDevInfo.performClick()
        val whatsApp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        assertEquals("https://api.whatsapp.com/send?phone=6281234567890", whatsApp.dataString)

        b.row("Ujian Tengah Semester Sejarah Indonesia").btnExamAction.performClick() // a finished exam opens nothing
        assertNull(shadowOf(activity).nextStartedActivity)
        b.row("Ujian Akhir Semester Biologi").btnExamAction.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ExamDetailActivity::class.java.name, detail.component?.className)
        assertEquals(101, detail.getIntExtra("ID_UJIAN", 0))
    }

    @Test
    fun failedLoadShowsMessageAndEmptyLabelOnlyWithoutList() {
        val store = loggedIn()
        store.setVersion(1, "1.0.0", false, 0, null, null)
        store.expireTokens(STUDENT)
        val (_, b) = open()
        awaitUntil { b.tvEmpty.visibility == View.VISIBLE }
        assertEquals("Sesi Kadaluarsa (401): Sesi tidak valid atau telah berakhir.", ShadowToast.getTextOfLatestToast())
        assertFalse(b.swipeRefresh.isRefreshing)

        loggedIn().setVersion(1, "1.0.0", false, 0, null, null)
        b.pull()
        awaitUntil { b.rvExams.adapter!!.itemCount == 5 }
        assertEquals(View.GONE, b.tvEmpty.visibility)

        store.expireTokens(STUDENT)
        ShadowToast.reset()
        b.pull()
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(5, b.rvExams.adapter!!.itemCount)
        assertEquals(View.GONE, b.tvEmpty.visibility)
    }

    @Test
    fun logoutAfterConfirmClearsSessionAndOpensLogin() {
        loggedIn().setVersion(1, "1.0.0", false, 0, null, null)
        val (activity, b) = open()
        b.btnLogout.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.isFinishing && runBlocking { UserSessionManager(activity).userFlow.first() } == null }
        assertEquals(LoginActivity::class.java.name, activity.nextStarted())
        awaitUntil { runBlocking { ExamRepository().getExams() }.isFailure } // the token is gone from ApiClient
    }
}
