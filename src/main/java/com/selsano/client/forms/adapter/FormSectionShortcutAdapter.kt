/*
 * Lists form sections as shortcuts and highlights the one whose position equals the selectedIndex
 * fixed at construction. getItemViewType returns 0 for that position and 1 for all others, and
 * onCreateViewHolder inflates the selected or the plain layout to match. Every holder gets the
 * same click handler.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.FormSection

/**
 * selectedIndex never changes after construction, so moving the highlight needs a new adapter. An
 * index outside the list, such as -1, highlights no row.
 */
class FormSectionShortcutAdapter(private val selectedIndex: Int,
                                 private val clickHandler: (Int) -> Unit) : RecyclerView.Adapter<FormSectionShortcutViewHolder>() {

    private var data = emptyList<FormSection>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormSectionShortcutViewHolder {
        return when(viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_section_shortcut_selected, parent, false)
                FormSectionShortcutViewHolder(itemView, clickHandler)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_section_shortcut, parent, false)
                FormSectionShortcutViewHolder(itemView, clickHandler)
            }
        }
    }

    override fun onBindViewHolder(holder: FormSectionShortcutViewHolder, position: Int) {
        val section = data[position]
        holder.bind(section)
    }

    /**
     * For example, with five sections and selectedIndex 2, position 2 gets type 0 and positions 0,
     * 1, 3 and 4 get type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == selectedIndex) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list becomes empty, and all rows are redrawn.
     */
    fun submitList(list: List<FormSection>?) {
        data = list ?: emptyList()
        this.notifyDataSetChanged()
    }

}
