/*
 * Displays one form section in a read-only review screen as a collapsible card. bind sets the
 * title and description and wires the header to show or hide the content. It then fills the inner
 * list with a category adapter or a question adapter, both built without activity or listener and
 * with editing off. The arrow rotation follows the content's visibility.
 */
package com.selsano.client.forms.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.FormSection

/**
 * Each view may be absent from the inflated layout, so every lookup is nullable and every access
 * is null-safe.
 */
class FormSectionReviewViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val sectionTitleText: TextView? =
        itemView.findViewById(R.id.list_item_form_section_review_title)
    private val sectionArrow: ImageView? =
        itemView.findViewById(R.id.list_item_form_section_review_arrow)
    private val sectionHeader: View? =
        itemView.findViewById(R.id.list_item_form_section_review_header)
    private val sectionContent: View? =
        itemView.findViewById(R.id.list_item_form_section_review_content)
    private val sectionContentDescription: TextView? =
        itemView.findViewById(R.id.list_item_form_section_review_description)
    private val sectionContentList: RecyclerView? =
        itemView.findViewById(R.id.list_item_form_section_review_list)

    /**
     * bind does not reset the content's visibility, so a recycled holder keeps the expanded or
     * collapsed state it had for its previous section.
     */
    fun bind(section: FormSection) {
        sectionTitleText?.text = section.title
        populateDescription(section.description)
        sectionHeader?.setOnClickListener {
            // The content's current visibility is the only open/closed state. Any state other than
            // VISIBLE counts as closed, so a click opens it.
            if (sectionContent?.visibility == View.VISIBLE) {
                hideContent()
            } else {
                showContent()
            }
        }
        setAdapter(section)
    }

    /**
     * A description that is null, empty or whitespace is hidden, and any other text is shown.
     */
    private fun populateDescription(description: String?) {
        if (description == null) {
            sectionContentDescription?.visibility = View.GONE
        } else {
            sectionContentDescription?.text = description
            sectionContentDescription?.visibility =
                if (description.isNotBlank()) View.VISIBLE else View.GONE
        }
    }

    private fun showContent() {
        sectionContent?.visibility = View.VISIBLE
        sectionArrow?.rotation = 0.0f
    }

    private fun hideContent() {
        sectionContent?.visibility = View.GONE
        // With a -90 degree rotation the arrow marks a closed section, and 0 marks an open one.
        sectionArrow?.rotation = -90.0f
    }

    /**
     * Categories take precedence, and questions are shown only when the section has no categories.
     * A new adapter and layout manager are created on every bind.
     */
    private fun setAdapter(section: FormSection) {
        val adapter: RecyclerView.Adapter<*> = if (section.categories.isNotEmpty()) {
            val categoryAdapter = FormCategoryAdapter(activity = null, questionListener = null, canEdit = false)
            categoryAdapter.submitList(section.categories, true)
            categoryAdapter
        } else {
            val questionAdapter = FormQuestionAdapter(activity = null, listener = null, canEdit = false)
            questionAdapter.submitList(section.questions)
            questionAdapter
        }
        sectionContentList?.layoutManager = LinearLayoutManager(this.itemView.context)
        sectionContentList?.adapter = adapter
    }

}
