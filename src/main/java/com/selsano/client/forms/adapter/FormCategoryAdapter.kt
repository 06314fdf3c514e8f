/*
 * Shows form categories as collapsible rows and remembers, for each position, whether that
 * category is open, so a recycled holder is rebound in the state the user left it. Holders report
 * header taps back through onCategoryStateChange, which writes the flag array. submitList rebuilds
 * that array to match the new list, and toggleRequiredQuestionVisualsAndNotify flips one shared
 * emphasis flag that every bound row receives.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Category

class FormCategoryAdapter(
    private val activity: FragmentActivity?,
    private val questionListener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.Adapter<FormCategoryViewHolder>() {
    // State
    private var emphasizeRequiredQuestions = false
    private var data = listOf<Category>()
    /**
     * Kept the same length as data because resetCategoryStateFlags sizes it from data, so
     * submitList must assign data before resetting the flags.
     */
    private var categoryOpenedFlags = emptyArray<Boolean>()

    // Public functions
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FormCategoryViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_form_category,
            parent,
            false
        )

        return FormCategoryViewHolder(
            activity,
            viewHolder,
            this::onCategoryStateChange,
            questionListener,
            canEdit
        )
    }

    override fun onBindViewHolder(
        holder: FormCategoryViewHolder,
        position: Int
    ) {
        // A position beyond the end of the flag array is treated as closed.
        val categoryOpened = categoryOpenedFlags.getOrNull(position) ?: false

        holder.bind(
            data[position],
            categoryOpened,
            emphasizeRequiredQuestions
        )
    }

    fun submitList(
        list: List<Category>?,
        openByDefault: Boolean
    ) {
        data = list ?: listOf()
        resetCategoryStateFlags(openByDefault)
        notifyDataSetChanged()
    }

    fun toggleRequiredQuestionVisualsAndNotify() {
        // The open flags are left as they are, so rebinding after the flip keeps each category
        // open or closed.
        emphasizeRequiredQuestions = !emphasizeRequiredQuestions

        notifyDataSetChanged()
    }

    // Internal functions
    private fun resetCategoryStateFlags(areOpen: Boolean) {
        categoryOpenedFlags = Array(data.size) { areOpen }
    }

    internal fun onCategoryStateChange(
        position: Int,
        isOpen: Boolean
    ) {
        // Check for array validity
        if (categoryOpenedFlags.getOrNull(position) == null) {
            return
        }

        categoryOpenedFlags[position] = isOpen
    }
}
