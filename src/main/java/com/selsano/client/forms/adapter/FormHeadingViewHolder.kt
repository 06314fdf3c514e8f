/*
 * Binds one form heading row whose header toggles a content area holding a nested list. On each
 * bind it builds a fresh adapter for either the heading's forms or its templates. The row is set
 * open when that list has items and closed when it is empty. Header taps only flip the visibility
 * and are not remembered, so the next bind resets them. The nested layout manager is created once
 * and kept.
 */
package com.selsano.client.forms.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormHeading
import com.selsano.client.model.network.responses.form.FormTemplate

class FormHeadingViewHolder(
    itemView: View,
    private val formCallback: (Form) -> Unit,
    private val templateCallback: (FormTemplate) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    // Views - Header views
    private val formHeadingHeader: View? = itemView.findViewById(R.id.list_item_form_heading_header)
    private val formHeadingTitleText: TextView? = itemView.findViewById(R.id.list_item_form_heading_title)
    private val formHeadingArrow: ImageView? = itemView.findViewById(R.id.list_item_form_heading_arrow)

    // Views - Content views
    private val formHeadingContent: View? = itemView.findViewById(R.id.list_item_form_heading_content)
    private val formHeadingFormList: RecyclerView? = itemView.findViewById(R.id.list_item_form_heading_form_list)

    init {
        setUpHeaderClick()
        formHeadingFormList?.layoutManager = LinearLayoutManager(itemView.context)
    }

    fun bind(
        heading: FormHeading,
        formListMode: FormListMode
    ) {
        formHeadingTitleText?.text = heading.title

        // Forms take precedence over templates: templates are used only when forms is null, so an
        // empty but non-null forms list shows no templates.
        heading.forms?.let {
            prepareFormList(formListMode, it, formCallback)
        } ?: heading.templates?.let {
            prepareFormTemplateList(it, templateCallback)
        }
    }

    // Setup code
    private fun setUpHeaderClick() {
        formHeadingHeader?.setOnClickListener {
            val isExpanded = formHeadingContent?.visibility == View.VISIBLE

            if (isExpanded) {
                hideHeadingContent()
            } else {
                showHeadingContent()
            }
        }
    }

    private fun prepareFormList(
        formListMode: FormListMode,
        forms: List<Form>,
        callback: (Form) -> Unit
    ) {
        // A new adapter is built on every bind rather than reusing the previous one.
        val adapter = FormAdapter(formListMode, callback)

        adapter.submitList(forms)
        formHeadingFormList?.adapter = adapter
        determineHeadingDefaultState(forms)
    }

    private fun prepareFormTemplateList(
        templates: List<FormTemplate>,
        callback: (FormTemplate) -> Unit
    ) {
        val adapter = FormTemplateAdapter(callback)

        adapter.submitList(templates)
        formHeadingFormList?.adapter = adapter
        determineHeadingDefaultState(templates)
    }

    /**
     * For example, a heading with three forms starts open and a heading with none starts
     * collapsed.
     */
    private fun <T> determineHeadingDefaultState(list: List<T>) = when {
        list.isNotEmpty() -> showHeadingContent()
        else -> hideHeadingContent()
    }

    // Utility
    private fun hideHeadingContent() {
        // As with the category rows, the arrow sits at 0 degrees when open and at -90 degrees when
        // closed.
        formHeadingContent?.visibility = View.GONE
        formHeadingArrow?.rotation = -90.0f
    }

    private fun showHeadingContent() {
        formHeadingContent?.visibility = View.VISIBLE
        formHeadingArrow?.rotation = 0.0f
    }
}
