/*
 * Runs the dashboard screen. It builds the repositories and view model by hand, lists exams in a
 * recycler view, and opens a detail screen when an exam is tapped. Each load request sends an
 * exams state to an observer here. That observer drives the refresh spinner, the list and the
 * empty-state text. A separate coroutine shows the greeting from the user flow.
 */
package com.solletor.ubersari.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solletor.ubersari.R
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.repository.AuthRepository
import com.solletor.ubersari.data.repository.ExamRepository
import com.solletor.ubersari.databinding.ActivityDashboardBinding
import com.solletor.ubersari.ui.detail.ExamDetailActivity
import com.solletor.ubersari.ui.login.LoginActivity
import com.solletor.ubersari.util.UpdateChecker
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDashboardBinding
    /**
     * Created directly in onCreate rather than through a provider, so every new activity instance
     * (for example after rotation) gets a fresh view model and starts a new load.
     */
    private lateinit var viewModel: DashboardViewModel
    private lateinit var adapter: ExamAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sessionManager = UserSessionManager(this)
        val authRepo = AuthRepository(sessionManager = sessionManager)
        val examRepo = ExamRepository()

        viewModel = DashboardViewModel(authRepo, examRepo)

        // setupUI assigns the lateinit adapter that the observers read, so it must run before
        // observeViewModel.
        setupUI()
        observeViewModel()

        viewModel.loadExams()

        UpdateChecker.checkForUpdates(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to the foreground, such as after coming back from
        // the detail screen, so the list stays current.
        viewModel.loadExams()
    }

    private fun setupUI() {
        adapter = ExamAdapter { exam ->
            val intent = Intent(this, ExamDetailActivity::class.java)
            intent.putExtra("ID_UJIAN", exam.idUjian)
            intent.putExtra("NAMA_UJIAN", exam.namaUjian)
            startActivity(intent)
        }

        binding.rvExams.layoutManager = LinearLayoutManager(this)
        binding.rvExams.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.loadExams()
        }

        binding.btnLogout.setOnClickListener {
            showLogoutDialog()
        }

        binding.cardDevInfo.setOnClickListener {
            openWhatsApp()
        }

        binding.ivDashLogo.setImageResource(R.drawable.ic_esaicbt_logo)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Runs in lifecycleScope until the activity is destroyed. A null user leaves the
            // greeting texts as they were.
            viewModel.userFlow.collectLatest { user ->
                if (user != null) {
                    binding.tvGreeting.text = "Halo, ${user.nama}"
                    // A missing class shows as a dash, e.g. "Kelas - • NISN 12345".
                    val kelas = user.kelas ?: "-"
                    binding.tvStudentInfo.text = "Kelas $kelas • NISN ${user.username}"
                }
            }
        }

        viewModel.examsState.observe(this) { state ->
            when (state) {
                is DashboardViewModel.ExamsState.Loading -> {
                    binding.swipeRefresh.isRefreshing = true
                    binding.tvEmpty.visibility = android.view.View.GONE
                }
                is DashboardViewModel.ExamsState.Success -> {
                    binding.swipeRefresh.isRefreshing = false
                    // The empty text tracks the latest successful result: zero exams shows it, and
                    // any exams hide it.
                    adapter.submitList(state.exams)
                    if (state.exams.isEmpty()) {
                        binding.tvEmpty.visibility = android.view.View.VISIBLE
                    } else {
                        binding.tvEmpty.visibility = android.view.View.GONE
                    }
                }
                is DashboardViewModel.ExamsState.Error -> {
                    binding.swipeRefresh.isRefreshing = false
                    Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
                    // An error keeps the list already shown. With three exams listed, a failed
                    // refresh only shows the toast, and the empty text appears only when nothing
                    // is listed.
                    if (adapter.itemCount == 0) {
                        binding.tvEmpty.visibility = android.view.View.VISIBLE
                    }
                }
            }
        }
    }

    private fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setTitle("Konfirmasi Logout")
            .setMessage("Apakah Anda yakin ingin keluar dari aplikasi?")
            .setPositiveButton("Ya") { _, _ ->
                viewModel.logout()
                // The dashboard finishes after starting login, so pressing back from the login
                // screen cannot return to it.
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setNegativeButton("Batal", null)
            .show()
    }
}

/** Opens the developers' WhatsApp contact; the dashboard and login contact cards share it. */
internal fun Activity.openWhatsApp(phone: String = "6281234567890") {
    // If no installed app can handle the link, startActivity throws, and the catch turns that into
    // a toast instead of a crash.
    try {
        val url = "https://api.whatsapp.com/send?phone=$phone"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(this, "Tidak dapat membuka WhatsApp.", Toast.LENGTH_SHORT).show()
    }
}
