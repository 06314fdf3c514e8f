/*
 * Renders one form question whose answer is a list of tasks, showing the question text, the chosen
 * tasks in a nested list, required markers and an add action. bind drives everything: it builds a
 * fresh SelectedTaskAdapter from the question, then sets marker visibility from the question's
 * required and complete flags. A row delete goes through the question, notifies the listener and
 * resubmits the list the question returned. The add action opens TaskSearchFragment over the form
 * details container.
 */
package com.selsano.client.forms.viewholder.task

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question

class FormTaskQuestionViewHolder(
    itemView: View,
    private val activity: androidx.fragment.app.FragmentActivity?,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Replaced on every bind; the delete callback reads this field at click time, so it reaches
     * the adapter of the latest bind.
     */
    private var adapter: SelectedTaskAdapter? = null
    private val questionDescription: TextView? =
        itemView.findViewById(R.id.list_item_form_question_task_description)
    private val selectedList: RecyclerView? =
        itemView.findViewById(R.id.list_item_form_question_task_selected_list)
    private val addButton: TextView? =
        itemView.findViewById(R.id.list_item_form_question_task_add_button)
    private val emptyState: TextView? =
        itemView.findViewById(R.id.list_item_form_question_task_empty_state)
    private val requiredIndicator: View? =
        itemView.findViewById(R.id.list_item_form_question_task_required_indicator)
    private val requiredAsterisk: TextView? =
        itemView.findViewById(R.id.list_item_form_question_task_required_asterisk)

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        checkForExistingAnswer(question)

        if (question.isRequired) {
            requiredQuestionLogic(emphasizeRequiredQuestions, question.isComplete)
        } else {
            clearRequiredQuestionVisuals()
        }

        // Set on every bind because holders are recycled; the lambda captures the question now
        // shown.
        addButton?.setOnClickListener { showTaskSearchFragment(question) }
    }

    private fun requiredQuestionLogic(
        emphasizeRequiredQuestions: Boolean,
        isChallengeComplete: Boolean
    ) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(emphasizeRequiredQuestions, isChallengeComplete)
    }

    private fun emphasizeRequiredQuestion(
        emphasizeRequiredQuestions: Boolean,
        isChallengeComplete: Boolean
    ) {
        // Example: emphasis on and question incomplete gives VISIBLE; emphasis off, or the
        // question complete, gives INVISIBLE, which keeps the indicator's space, unlike the GONE
        // used for non-required questions.
        val visibility = if (emphasizeRequiredQuestions && !isChallengeComplete) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        requiredIndicator?.visibility = visibility
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    private fun checkForExistingAnswer(question: Question) {
        // The callback gets a row position, has the question drop that task, reports the changed
        // question, then shows the list the question returned.
        adapter = SelectedTaskAdapter(question, activity, canEdit) { position ->
            val updatedValue = question.deleteTask(position)
            listener?.onQuestionUpdated(question)
            adapter?.submitList(updatedValue)
        }
        selectedList?.layoutManager = LinearLayoutManager(itemView.context)
        selectedList?.adapter = adapter

        val tasks = question.getQuestionValueAsTaskList()
        adapter?.submitList(tasks)
        // Empty means the question's current value holds no task; this only matters in read-only
        // mode.
        val showEmptyState = tasks.isEmpty()
        configureAddButtonAndEmptyState(showEmptyState)
    }

    private fun configureAddButtonAndEmptyState(showEmptyState: Boolean) {
        if (canEdit) {
            addButton?.visibility = View.VISIBLE
            emptyState?.visibility = View.GONE
        } else {
            // Read-only: hide add action; show empty state only when there is no value
            addButton?.visibility = View.GONE
            if (showEmptyState) {
                emptyState?.visibility = View.VISIBLE
            } else {
                emptyState?.visibility = View.GONE
            }
        }
    }

    private fun showTaskSearchFragment(question: Question) {
        // Without an activity there is no fragment manager, so the add action does nothing.
        activity ?: return
        val fragment = TaskSearchFragment.newInstance(question)
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Set before add, because custom animations apply to operations added after them; the last
        // pair plays when the back stack pops.
        transaction.setCustomAnimations(
            R.anim.slide_in_from_bottom,
            R.anim.do_nothing,
            R.anim.do_nothing,
            R.anim.slide_out_to_bottom
        )
        // add leaves whatever is already in the container in place and stacks the search screen
        // over it.
        transaction.add(
            R.id.activity_form_details_fragment_container,
            fragment,
            "fullscreen"
        )
        // Back navigation pops this entry and so removes the search fragment.
        transaction.addToBackStack("searchFlow")
        transaction.commit()
    }
}
