/*
 * Shows a form's sections as a RecyclerView list and appends one empty spacer section after the
 * last real one. submitList copies the incoming list, adds the spacer and redraws. getItemViewType
 * then chooses the spacer layout for any section that has neither questions nor categories. Every
 * row, spacer included, uses FormSectionViewHolder with the same click handler.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.model.network.responses.form.FormSection

/**
 * sectionClickHandler is given to every holder, including those built on the spacer layout.
 */
class FormSectionAdapter(val activity: LockableActivity,
                         private val sectionClickHandler: (position: Int) -> Unit) : RecyclerView.Adapter<FormSectionViewHolder>() {

    /**
     * After submitList this always holds one more entry than the list passed in. A null list
     * leaves just the spacer, so the count is 1.
     */
    private var data = mutableListOf<FormSection>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormSectionViewHolder {
        return when (viewType) {
            // Type 0 is a section with content, and any other type gets the spacer layout.
            0 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_section, parent, false)
                FormSectionViewHolder(activity, itemView, sectionClickHandler)
            }
            else -> {
                // inflate dummy section's itemView
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_button_spacer, parent, false)
                FormSectionViewHolder(activity, itemView, sectionClickHandler)
            }
        }
    }

    override fun onBindViewHolder(holder: FormSectionViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemViewType(position: Int): Int {
        // sections without questions and categories use the spacer layout
        return if (data[position].questions.isEmpty() && data[position].categories.isEmpty()) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun submitList(list: List<FormSection>?) {
        // toMutableList builds a new list, so adding the dummy section never modifies the caller's
        // list.
        data = list?.toMutableList() ?: mutableListOf()
        addDummySection()
        this.notifyDataSetChanged()
    }

    // appends an empty section shown as a spacer after the last section
    private fun addDummySection() {
        val dummySection = FormSection(mutableListOf(), listOf(), "", "", 0, 0, 0, 0)
        data.add(dummySection)
    }

}
