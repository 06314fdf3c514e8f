/*
 * Shows a form template's title in a list row and, on tap, hands the bound template to the
 * callback.
 */
package com.selsano.client.forms.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.FormTemplate

class FormTemplateViewHolder(itemView: View, private val callback: (FormTemplate) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private var titleText: TextView? = null

    init {
        titleText = itemView.findViewById(R.id.list_item_form_template_title)
    }

    fun bind(template: FormTemplate) {
        titleText?.text = template.title
        // The listener is replaced on each bind, so a recycled row reports its current template.
        itemView.setOnClickListener {
            callback(template)
        }
    }
}
