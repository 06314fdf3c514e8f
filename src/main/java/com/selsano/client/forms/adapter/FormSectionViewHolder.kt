/*
 * Fills a form-section row with its title, a progress bar and a count of unanswered required
 * questions, and reports taps as the row's adapter position. Each bind resets all three views and
 * the listener, so a reused holder shows nothing from its previous section.
 */
package com.selsano.client.forms.adapter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.model.network.responses.form.FormSection

class FormSectionViewHolder(
    val activity: LockableActivity,
    itemView: View,
    val sectionClickHandler: (index: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private var formNameText: TextView? = null
    private var formSectionProgressBar: ProgressBar? = null
    private var formRequiredQuestionsCount: TextView? = null

    init {
        formNameText = itemView.findViewById(R.id.list_item_form_section_name)
        formSectionProgressBar = itemView.findViewById(R.id.list_item_form_section_progress_bar)
        formRequiredQuestionsCount = itemView.findViewById(R.id.list_item_form_section_required_count)
    }

    fun bind(section: FormSection) {
        formNameText?.text = section.title
        val progress = section.calculateProgress()
        // The value from calculateProgress goes to the bar as is, with no scaling.
        formSectionProgressBar?.progress = progress
        setRequiredQuestions(section)
        itemView.setOnClickListener {
            sectionClickHandler(adapterPosition)
        }
    }

    private fun setRequiredQuestions(section: FormSection) {
        val requiredCount = section.incompleteRequiredQuestions
        // For example, 3 incomplete required questions show "3". Zero or fewer clears the text and
        // hides the badge.
        if (requiredCount > 0) {
            formRequiredQuestionsCount?.text = requiredCount.toString()
            formRequiredQuestionsCount?.visibility = View.VISIBLE
        } else {
            formRequiredQuestionsCount?.text = ""
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between sections.
            formRequiredQuestionsCount?.visibility = View.INVISIBLE
        }
    }
}
