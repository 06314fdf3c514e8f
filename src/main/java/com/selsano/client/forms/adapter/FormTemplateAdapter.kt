/*
 * Lists form templates in a RecyclerView and passes the same selection callback to every row
 * holder it creates.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.FormTemplate

class FormTemplateAdapter(private val callback: (FormTemplate) -> Unit) : RecyclerView.Adapter<FormTemplateViewHolder>() {

    private var data = listOf<FormTemplate>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormTemplateViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.list_item_form_template, parent, false)
        return FormTemplateViewHolder(layout, callback)
    }

    override fun onBindViewHolder(holder: FormTemplateViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun submitList(list: List<FormTemplate>?) {
        // A null list is treated as empty. notifyDataSetChanged rebinds all rows because no diff
        // between the old and new lists is computed.
        data = list ?: listOf()
        notifyDataSetChanged()
    }
}
