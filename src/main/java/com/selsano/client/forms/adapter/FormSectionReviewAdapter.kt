package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.FormSection

/**
 * One collapsible, read-only review row per section.
 */
class FormSectionReviewAdapter :
    ListAdapter<FormSection, FormSectionReviewViewHolder>(FormSectionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormSectionReviewViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_form_section_review, parent, false)
        return FormSectionReviewViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FormSectionReviewViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Sections carry no id, and their questions change in place, so a section is only the same
     * item as itself.
     */
    private class FormSectionDiffCallback : DiffUtil.ItemCallback<FormSection>() {
        override fun areItemsTheSame(oldItem: FormSection, newItem: FormSection): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: FormSection, newItem: FormSection): Boolean {
            return false
        }
    }
}
