/*
 * Drives the question navigator list. submitList replaces the whole list and the selected
 * position, and setSelectedIndex moves the highlight by redrawing only the old and new cells. Each
 * bound cell reports its position back through onQuestionClick. Selection outranks answered state,
 * so the current question stays gold even after it is answered.
 */
package com.solletor.ubersari.ui.exam

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solletor.ubersari.R
import com.solletor.ubersari.data.model.Question
import com.solletor.ubersari.databinding.ItemQuestionNavBinding

/**
 * RecyclerView adapter for the question navigator grid.
 * Shows question number squares with states:
 * - Active/selected: Gold background
 * - Answered: Emerald background
 * - Unanswered: Dark card background
 */
class QuestionAdapter(
    private val onQuestionClick: (Int) -> Unit
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    /**
     * submitList copies the given elements into this list, so later changes to the caller's list
     * are not shown until the next submit.
     */
    private val questions = mutableListOf<Question>()
    /**
     * This is the highlighted position. submitList does not range-check it, so an index outside
     * the list leaves no cell gold.
     */
    private var currentIndex = 0

    fun submitList(list: List<Question>, selectedIndex: Int = 0) {
        questions.clear()
        questions.addAll(list)
        currentIndex = selectedIndex
        // A full refresh is used because both the content and the selection may have changed.
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        // Out-of-range or unchanged indices return early with no redraw. For example, with 5
        // questions, an index of -1 or 5 is ignored.
        if (index < 0 || index >= questions.size || index == currentIndex) return
        val oldIndex = currentIndex
        currentIndex = index
        // Both cells are rebound. The old one falls back to emerald or dark, and the new one turns
        // gold.
        notifyItemChanged(oldIndex)
        notifyItemChanged(currentIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = ItemQuestionNavBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(questions[position], position)
    }

    override fun getItemCount() = questions.size

    inner class QuestionViewHolder(
        private val binding: ItemQuestionNavBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(question: Question, position: Int) {
            binding.tvQuestionNumber.text = question.displayNumber.toString()

            val isSelected = position == currentIndex
            // A blank saved answer, including one of only whitespace, counts as unanswered.
            val isAnswered = question.savedAnswer.isNotBlank()

            when {
                isSelected -> {
                    // Active question: gold
                    binding.tvQuestionNumber.setBackgroundResource(R.drawable.bg_button_gold)
                    binding.tvQuestionNumber.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.black)
                    )
                }
                isAnswered -> {
                    // Answered: emerald
                    binding.tvQuestionNumber.setBackgroundResource(R.drawable.bg_button_emerald)
                    binding.tvQuestionNumber.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.text_exam_primary)
                    )
                }
                else -> {
                    // Unanswered: dark card
                    binding.tvQuestionNumber.setBackgroundResource(R.drawable.bg_card_dark_nav)
                    binding.tvQuestionNumber.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.text_exam_secondary)
                    )
                }
            }

            // The click reports the adapter position captured at bind time, not the displayed
            // question number.
            binding.tvQuestionNumber.setOnClickListener {
                onQuestionClick(position)
            }
        }
    }
}
