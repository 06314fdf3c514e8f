/*
 * Feeds a flat list of forms into a RecyclerView. Each row is inflated from the form list item
 * layout, and each holder gets the shared click callback once when it is created. The list mode is
 * passed again on every bind. The list is held whole and swapped by submitList, which redraws
 * every row.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.model.network.responses.form.Form

class FormAdapter(
    private val formListMode: FormListMode,
    private val callback: (Form) -> Unit
) : RecyclerView.Adapter<FormViewHolder>() {
    private var data = listOf<Form>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FormViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_form,
            parent,
            false
        )

        return FormViewHolder(viewHolder, callback)
    }

    override fun onBindViewHolder(
        holder: FormViewHolder,
        position: Int
    ) = holder.bind(data[position], formListMode)

    override fun getItemCount() = data.size

    /**
     * Replaces the shown forms; a null list clears them.
     */
    fun submitList(list: List<Form>?) {
        data = list ?: listOf()
        // Every row is redrawn, because no difference is computed between the old and new lists.
        notifyDataSetChanged()
    }
}
