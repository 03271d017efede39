package com.solletor.ubersari

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cbtserver.CbtServer
import cbtserver.ExamStore
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.remote.ApiClient
import com.solletor.ubersari.data.repository.AuthRepository
import com.solletor.ubersari.data.repository.ExamRepository
import com.solletor.ubersari.ui.exam.ExamActivity
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val STUDENT = "0012345678"
const val PASSWORD = "siswa123"

/** The CBT server stand-in on 127.0.0.1:443, started once for the test JVM. */
object CbtTestServer {
    private val server: CbtServer by lazy {
        CbtServer.start(443, Paths.get("target/cbt-server/server.p12"), "changeit", Paths.get("stubs/cbt-server/data.json"))
    }
    val store: ExamStore get() = server.store()
}

/** Seed data on the server, no session in the app. */
fun freshStart(): ExamStore {
    val store = CbtTestServer.store
    store.reset()
    runBlocking { UserSessionManager(RuntimeEnvironment.getApplication()).clearSession() }
    ApiClient.setToken(null)
    return store
}

/** Logs the seeded student in through the app's own repository, as the login screen does. */
fun loggedIn(): ExamStore {
    val store = freshStart()
    runBlocking { AuthRepository(UserSessionManager(RuntimeEnvironment.getApplication())).login(STUDENT, PASSWORD).getOrThrow() }
    return store
}

/** Starts the exam as the exam detail screen does, and gives the intent it opens ExamActivity with. */
fun examIntent(idUjian: Int, token: String): Intent {
    val session = runBlocking { ExamRepository().startExam(idUjian, token).getOrThrow() }
    return Intent(RuntimeEnvironment.getApplication(), ExamActivity::class.java).putExtra("ID_UJIAN", idUjian)
        .putExtra("ID_HASIL", session.idHasil).putExtra("NAMA_UJIAN", session.namaUjian)
        .putExtra("LINK_DRIVE", session.linkDrive ?: "")
}

/** Runs the main looper until the condition holds; work on other threads gets real time. */
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** The class name of the activity this one started last, if any. */
fun Activity.nextStarted(): String? = shadowOf(this).peekNextStartedActivity()?.component?.className

/** The root of the layout the activity set as its content, for its binding class's bind(). */
fun Activity.contentRoot(): android.view.View =
    findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
