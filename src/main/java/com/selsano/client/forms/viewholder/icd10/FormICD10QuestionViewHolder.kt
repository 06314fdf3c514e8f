/*
 * Binds one ICD-10 form question into a list row: it shows the question text, lists the codes
 * already stored in the Question through a SelectedICD10CodeAdapter, and marks required questions.
 * A delete goes first to the Question, then to the QuestionUpdateListener, then into the adapter
 * as the new list. The add button opens ICD10CodeSearchFragment over the form, and that flow
 * closes when the info entry screen pops the "searchFlow" back stack entry.
 */
package com.selsano.client.forms.viewholder.icd10

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question

class FormICD10QuestionViewHolder(
    itemView: View,
    private val activity: FragmentActivity?,
    val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
): RecyclerView.ViewHolder(itemView) {

    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_icd10_code_description)
    private val selectedList: RecyclerView? = itemView.findViewById(R.id.list_item_form_question_icd10_selected_list)
    private val addButton: TextView? = itemView.findViewById(R.id.list_item_form_question_icd10_add_button)
    private val emptyState: TextView? = itemView.findViewById(R.id.list_item_form_question_icd10_empty_state)
    private val requiredIndicator: View? = itemView.findViewById(R.id.list_item_form_question_icd10_required_indicator)
    private val requiredAsterisk: TextView? = itemView.findViewById(R.id.list_item_form_question_icd10_required_asterisk)

    /**
     * Replaced with a new instance on every bind, so it always belongs to the question bound last.
     */
    var adapter: SelectedICD10CodeAdapter? = null

    /**
     * The click listener is set on every bind so it captures the question bound now, not one from
     * an earlier use of this recycled row.
     */
    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        checkForExistingAnswer(question)

        if (question.isRequired) {
            requiredQuestionLogic(
                emphasizeRequiredQuestions = emphasizeRequiredQuestions,
                isComplete = question.isComplete
            )
        } else {
            clearRequiredQuestionVisuals()
        }

        addButton?.setOnClickListener {
            showICD10CodeSearchFragment(question)
        }
    }

    private fun requiredQuestionLogic(isComplete: Boolean, emphasizeRequiredQuestions: Boolean) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(
            emphasizeRequiredQuestions = emphasizeRequiredQuestions,
            isComplete = isComplete
        )
    }

    private fun emphasizeRequiredQuestion(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        // The indicator shows only while emphasis is on and the answer is incomplete: emphasis on
        // with isComplete false gives VISIBLE, and isComplete true gives INVISIBLE, which keeps
        // its space, unlike the GONE used for optional questions.
        val isVisible = emphasizeRequiredQuestions && !isComplete
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        requiredIndicator?.visibility = visibility
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    private fun checkForExistingAnswer(question: Question) {
        // Deletes through the Question so its stored value changes first, tells the listener, then
        // shows the list the Question returns.
        fun deleteClickHandler(position: Int) {
            val codeList = question.deleteICD10Code(position)
            listener?.onQuestionUpdated(question)
            adapter?.submitList(codeList)
        }
        adapter = SelectedICD10CodeAdapter(
            question = question,
            activity = activity,
            canEdit = canEdit,
            deleteHandler = ::deleteClickHandler
        )
        // A fresh layout manager and adapter are attached on each bind, replacing any left from a
        // recycled row.
        selectedList?.layoutManager = LinearLayoutManager(itemView.context)
        selectedList?.adapter = adapter
        val list = question.getQuestionValueAsICD10CodeList()
        adapter?.submitList(list)

        configureAddButtonAndEmptyState(showEmptyState = list.isEmpty())
    }

    private fun configureAddButtonAndEmptyState(showEmptyState: Boolean) {
        // The add button is only shown when the form can be edited
        if (canEdit) {
            addButton?.visibility = View.VISIBLE
            emptyState?.visibility = View.GONE
        } else {
            addButton?.visibility = View.GONE
            // Read-only rows show the empty message only when no code is stored; editable rows
            // never show it because the add button takes its place.
            if (showEmptyState) {
                emptyState?.visibility = View.VISIBLE
            } else {
                emptyState?.visibility = View.GONE
            }
        }
    }

    private fun showICD10CodeSearchFragment(question: Question) {
        // Without an activity there is no fragment manager, so the button does nothing.
        val fragmentActivity = activity ?: return
        val searchFragment = ICD10CodeSearchFragment.newInstance(question)
        val fragmentManager = fragmentActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // The search slides in from the bottom and slides out to the bottom when popped; it is
        // added over the form rather than replacing it, under the back stack name that
        // ICD10CodeInfoEntryFragment pops inclusively to close the whole flow.
        transaction.setCustomAnimations(
            R.anim.slide_in_from_bottom,
            R.anim.do_nothing,
            R.anim.do_nothing,
            R.anim.slide_out_to_bottom
        )
            .add(
                R.id.activity_form_details_fragment_container,
                searchFragment,
                "fullscreen")
            .addToBackStack("searchFlow")
            .commit()
    }
}
