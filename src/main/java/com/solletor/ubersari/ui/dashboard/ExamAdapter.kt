/*
 * Shows a list of exams in a RecyclerView, diffing each submitted list so that only changed rows
 * rebind. Each row's action button and score panel are set from the exam's work status. Finished
 * exams get a disabled button and a score area. An in-progress exam gets a resume button, and
 * every other status gets a start button; both hand the exam to the click callback.
 */
package com.solletor.ubersari.ui.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solletor.ubersari.R
import com.solletor.ubersari.data.model.Exam
import com.solletor.ubersari.databinding.ItemExamBinding

class ExamAdapter(
    private val onExamClick: (Exam) -> Unit
) : ListAdapter<Exam, ExamAdapter.ExamViewHolder>(ExamDiffCallback()) {

    /**
     * Rows are matched by idUjian, so an exam whose other fields change is updated in place rather
     * than removed and re-inserted; it rebinds only when equals reports a difference.
     */
    class ExamDiffCallback : DiffUtil.ItemCallback<Exam>() {
        override fun areItemsTheSame(oldItem: Exam, newItem: Exam): Boolean {
            return oldItem.idUjian == newItem.idUjian
        }

        override fun areContentsTheSame(oldItem: Exam, newItem: Exam): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val binding = ItemExamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExamViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Views are recycled, so every status branch below must set the button text, enabled state,
     * colors and score visibility, or values left from a previous row would show.
     */
    inner class ExamViewHolder(private val binding: ItemExamBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(exam: Exam) {
            val ctx = binding.root.context

            // Data Bindings
            binding.tvExamTitle.text = exam.namaUjian
            // The count and duration are passed as format arguments, so they must match the
            // placeholders in these string resources.
            binding.tvQuestionCount.text = ctx.getString(R.string.question_count_format, exam.totalSoal)
            binding.tvDuration.text = ctx.getString(R.string.duration_format, exam.durasiWaktu)

            // Visual Flow States
            when (exam.statusPengerjaan) {
                "Selesai" -> {
                    // Status matching is exact and case-sensitive; a finished exam gets a
                    // disabled, hint-colored button.
                    binding.btnExamAction.text = ctx.getString(R.string.btn_finished)
                    binding.btnExamAction.isEnabled = false
                    binding.btnExamAction.setBackgroundColor(ContextCompat.getColor(ctx, R.color.text_hint))
                    binding.btnExamAction.setTextColor(ContextCompat.getColor(ctx, R.color.white))

                    // Show Score Layout
                    binding.layoutScore.visibility = View.VISIBLE
                    // A score is shown only when the correction status is exactly "Sudah", and a
                    // null totalNilai then shows as 0; otherwise a pending label in warning color
                    // appears.
                    if (exam.statusKoreksi == "Sudah") {
                        val score = exam.totalNilai ?: 0
                        binding.tvScoreValue.text = ctx.getString(R.string.score_value_format, score)
                        binding.tvScoreValue.setTextColor(ContextCompat.getColor(ctx, R.color.status_online))
                    } else {
                        binding.tvScoreValue.text = ctx.getString(R.string.score_pending)
                        binding.tvScoreValue.setTextColor(ContextCompat.getColor(ctx, R.color.status_warning))
                    }
                }
                "Sedang" -> {
                    binding.btnExamAction.text = ctx.getString(R.string.btn_resume_exam)
                    binding.btnExamAction.isEnabled = true
                    binding.btnExamAction.setBackgroundColor(ContextCompat.getColor(ctx, R.color.accent_gold))
                    binding.btnExamAction.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                    // Hiding the panel here matters because a recycled row may have shown it for a
                    // finished exam.
                    binding.layoutScore.visibility = View.GONE
                }
                else -> {
                    // Any status other than "Selesai" or "Sedang", including empty or unexpected
                    // values, is treated as not started.
                    binding.btnExamAction.text = ctx.getString(R.string.btn_start_exam)
                    binding.btnExamAction.isEnabled = true
                    binding.btnExamAction.setBackgroundColor(ContextCompat.getColor(ctx, R.color.primary_emerald))
                    binding.btnExamAction.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                    binding.layoutScore.visibility = View.GONE
                }
            }

            // Reassigned on every bind so a recycled row reports its current exam; finished exams
            // are also filtered here, not only by disabling the button.
            binding.btnExamAction.setOnClickListener {
                if (exam.statusPengerjaan != "Selesai") {
                    onExamClick(exam)
                }
            }
        }
    }
}
