/*
 * Binds one form category row: a header with a title and an arrow that toggles a content area
 * holding the description and a nested list of questions. The nested question adapter and its
 * layout manager are created once in init and reused for every category bound to this holder. Each
 * bind replaces the adapter's questions and emphasis flag. A header tap changes the visibility
 * directly and reports the new state to the parent adapter through the listener, so the choice
 * survives recycling.
 */
package com.selsano.client.forms.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Category

class FormCategoryViewHolder(
    private val activity: FragmentActivity?,
    itemView: View,
    categoryStateListener: (position: Int, isOpen: Boolean) -> Unit,
    private val questionListener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {
    // Views - Header views
    private val formCategoryHeader: View? = itemView.findViewById(R.id.list_item_form_category_header)
    private val formCategoryTitle: TextView? = itemView.findViewById(R.id.list_item_form_category_title)
    private val formCategoryArrow: ImageView? = itemView.findViewById(R.id.list_item_form_category_arrow)

    // Views - Content views
    private val formCategoryContent: View? = itemView.findViewById(R.id.list_item_form_category_content)
    private val formCategoryQuestionList: RecyclerView? = itemView.findViewById(R.id.list_item_form_category_question_list)
    private val formCategoryDescription: TextView? = itemView.findViewById(R.id.list_item_form_category_description)

    // Adapter
    private var adapter: FormQuestionAdapter? = null

    init {
        prepareQuestionList(itemView.context)
        setHeaderClick(categoryStateListener)
    }

    // Public functions - View coordination
    fun bind(
        category: Category,
        isOpen: Boolean,
        emphasizeRequiredQuestions: Boolean
    ) {
        formCategoryTitle?.text = category.title
        // A blank or null description is hidden, and a null one also clears the view.
        category.description?.let {
            formCategoryDescription?.text = it
            formCategoryDescription?.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
        } ?: run {
            formCategoryDescription?.text = ""
            formCategoryDescription?.visibility = View.GONE
        }

        // The open state comes from the parent adapter's flags rather than from the view, because
        // a recycled holder still shows whatever the previously bound category left.
        if (isOpen) {
            showContent()
        } else {
            hideContent()
        }

        adapter?.setRequiredQuestionVisuals(emphasizeRequiredQuestions)
        adapter?.submitList(category.questions)
    }

    // Internal functions - View coordination
    private fun showContent() {
        // The arrow sits at 0 degrees when the category is open and is turned to -90 degrees when
        // it is closed.
        formCategoryContent?.visibility = View.VISIBLE
        formCategoryArrow?.rotation = 0.0f
    }

    private fun hideContent() {
        formCategoryContent?.visibility = View.GONE
        formCategoryArrow?.rotation = -90.0f
    }

    private fun prepareQuestionList(context: Context) {
        // The activity, the listener and canEdit come from the parent adapter unchanged and stay
        // fixed for the holder's lifetime.
        adapter = FormQuestionAdapter(activity, questionListener, canEdit)

        formCategoryQuestionList?.layoutManager = LinearLayoutManager(context)
        formCategoryQuestionList?.adapter = adapter
    }

    private fun setHeaderClick(stateListener: (position: Int, isOpen: Boolean) -> Unit) {
        formCategoryHeader?.setOnClickListener {
            // Clear focus on a click
            activity?.let {
                // Any focused view in the activity loses focus before the category opens or
                // closes.
                it.currentFocus?.clearFocus()
            }

            // The current visibility, not the stored flag, decides which way the tap toggles.
            val contentIsExpanded = formCategoryContent?.visibility == View.VISIBLE

            if (contentIsExpanded) {
                hideContent()

                // adapterPosition is read when the tap happens, so it follows the row if items
                // have moved.
                stateListener(adapterPosition, false)
            } else {
                showContent()

                stateListener(adapterPosition, true)
            }
        }
    }
}
