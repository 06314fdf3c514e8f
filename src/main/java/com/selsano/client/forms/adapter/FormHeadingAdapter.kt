/*
 * Lists form headings, each a collapsible row that holds either forms or form templates. Both
 * click callbacks are handed to every holder when it is created. The list mode is passed on each
 * bind so the nested form rows follow it. submitList swaps the whole list and redraws every row.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormHeading
import com.selsano.client.model.network.responses.form.FormTemplate

class FormHeadingAdapter(
    private val formListMode: FormListMode,
    private val formCallback: (Form) -> Unit,
    private val templateCallback: (FormTemplate) -> Unit
) : RecyclerView.Adapter<FormHeadingViewHolder>() {
    private var data = listOf<FormHeading>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FormHeadingViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_form_heading,
            parent,
            false
        )

        return FormHeadingViewHolder(viewHolder, formCallback, templateCallback)
    }

    /**
     * Each bind rebuilds the holder's nested list from the heading, so no row state carries over
     * from one bind to the next.
     */
    override fun onBindViewHolder(
        holder: FormHeadingViewHolder,
        position: Int
    ) = holder.bind(data[position], formListMode)

    override fun getItemCount() = data.size

    /**
     * Replaces the shown headings; a null list clears them.
     */
    fun submitList(list: List<FormHeading>?) {
        data = list ?: listOf()
        notifyDataSetChanged()
    }
}
