/*
 * Shows one exam's details and lets the user start or resume it after entering a token and
 * confirming in a dialog. onCreate reads and checks the exam id, wires the buttons, then loads the
 * exam asynchronously through ExamRepository. A successful load fills currentExam and the views.
 * The start button leads to a token check, then the dialog, then startExamSession, which opens
 * ExamActivity and closes this screen. The user can start before the load finishes, so the start
 * path allows currentExam to be null.
 */
package com.solletor.ubersari.ui.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solletor.ubersari.data.model.Exam
import com.solletor.ubersari.data.repository.ExamRepository
import com.solletor.ubersari.databinding.ActivityExamDetailBinding
import com.solletor.ubersari.ui.exam.ExamActivity
import kotlinx.coroutines.launch

class ExamDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityExamDetailBinding
    private lateinit var examRepository: ExamRepository

    /**
     * Read from the ID_UJIAN extra; a missing extra gives 0, and onCreate closes the screen for
     * any value of 0 or below.
     */
    private var idUjian: Int = 0
    /**
     * Set only when getExamDetail succeeds, so it stays null after a failed or unfinished load.
     */
    private var currentExam: Exam? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idUjian = intent.getIntExtra("ID_UJIAN", 0)
        examRepository = ExamRepository()

        // Returning here skips wiring the buttons and loading, so no request is ever sent with an
        // invalid id.
        if (idUjian <= 0) {
            Toast.makeText(this, "ID Ujian tidak valid.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Tombol Kembali
        binding.btnBack.setOnClickListener { finish() }

        // Tombol Masuk Ujian -> Wajibkan Token
        binding.btnStartExam.setOnClickListener {
            // Trimmed, so a token made only of spaces counts as empty and is rejected.
            val token = binding.etExamToken.text.toString().trim()
            if (token.isEmpty()) {
                binding.tilExamToken.error = "Token Ujian wajib diisi"
                Toast.makeText(this, "Silakan masukkan Token Ujian terlebih dahulu.", Toast.LENGTH_SHORT).show()
            } else {
                binding.tilExamToken.error = null
                showStartConfirmationDialog(token)
            }
        }

        loadExamDetail()
    }

    private fun loadExamDetail() {
        lifecycleScope.launch {
            // Launched in lifecycleScope, so the request is cancelled if the activity is destroyed
            // before it finishes.
            examRepository.getExamDetail(idUjian)
                .onSuccess { exam ->
                    currentExam = exam
                    bindExamData(exam)
                }
                .onFailure { error ->
                    Toast.makeText(this@ExamDetailActivity, error.message ?: "Gagal memuat detail.", Toast.LENGTH_SHORT).show()
                }
        }
    }

    private fun bindExamData(exam: Exam) {
        binding.tvDetailTitle.text = exam.namaUjian
        binding.tvDetailQuestions.text = "${exam.totalSoal} Soal Uraian"
        binding.tvDetailDuration.text = "${exam.durasiWaktu} Menit"
        // Comes from the launching intent, not the loaded Exam; shows "-" when the KELAS extra is
        // absent.
        binding.tvDetailClass.text = intent.getStringExtra("KELAS") ?: "-"

        // Tampilkan pemberitahuan hanya jika ada Link Drive
        if (!exam.linkDrive.isNullOrBlank()) {
            binding.cardDriveNotice.visibility = View.VISIBLE
        } else {
            binding.cardDriveNotice.visibility = View.GONE
        }

        // Update text button tergantung apakah ujian Sedang dikerjakan
        if (exam.statusPengerjaan == "Sedang") {
            binding.btnStartExam.text = "LANJUTKAN UJIAN"
        } else {
            binding.btnStartExam.text = "MULAI UJIAN"
        }
    }

    private fun showStartConfirmationDialog(token: String) {
        AlertDialog.Builder(this)
            .setTitle("Konfirmasi Mulai Ujian")
            .setMessage("Setelah ujian dimulai, waktu akan terus berjalan dan tidak dapat dihentikan.")
            .setPositiveButton("MULAI") { _, _ ->
                startExamSession(token)
            }
            .setNegativeButton("BATAL", null)
            .show()
    }

    private fun startExamSession(token: String) {
        lifecycleScope.launch {
            examRepository.startExam(idUjian, token)
                .onSuccess { session ->
                    // Siapkan pindah ke ExamActivity
                    val intent = Intent(this@ExamDetailActivity, ExamActivity::class.java).apply {
                        putExtra("ID_UJIAN", idUjian)
                        putExtra("ID_HASIL", session.idHasil)
                        putExtra("NAMA_UJIAN", currentExam?.namaUjian ?: "")
                        // Prefers the session's link, then the loaded exam's link, then an empty
                        // string; e.g. a null session link with an exam link "x" passes "x".
                        putExtra("LINK_DRIVE", session.linkDrive ?: currentExam?.linkDrive ?: "")
                    }
                    startActivity(intent)
                    // Finishing removes this screen from the back stack, so going back from
                    // ExamActivity does not return here.
                    finish()
                }
                .onFailure { error ->
                    Toast.makeText(this@ExamDetailActivity, error.message ?: "Gagal memulai sesi ujian.", Toast.LENGTH_LONG).show()
                }
        }
    }
}
