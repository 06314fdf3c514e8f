/*
 * Shows a form section's title in a list row and reports taps to the caller as the row's index
 * instead of the section.
 */
package com.selsano.client.forms.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.FormSection

class FormSectionShortcutViewHolder(
    itemView: View,
    private val clickHandler: (index: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private var shortcutTitleText: TextView? = null

    init {
        shortcutTitleText = itemView.findViewById(R.id.list_item_form_section_shortcut_text)
    }

    fun bind(section: FormSection) {
        shortcutTitleText?.text = section.title
        itemView.setOnClickListener {
            // The position is read at click time, so it follows any later moves of the row.
            clickHandler(adapterPosition)
        }
    }
}
