/*
 * Binds a form question whose answer is a list of medication options. It sets the question text,
 * builds a nested list of the selected options, and chooses between the add button and an
 * empty-state label from edit rights and whether the list is empty. Required questions show an
 * asterisk, plus an indicator when emphasis is on and the answer is incomplete. Deleting a row
 * removes the option from the question, notifies the listener and resubmits the remaining options.
 * Add opens a fullscreen medication search fragment.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question

class FormMedicationQuestionViewHolder(
    itemView: View,
    private val activity: FragmentActivity?,
    val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val questionDescription = itemView.findViewById<TextView?>(R.id.list_item_form_question_medication_description)
    private val selectedList = itemView.findViewById<RecyclerView?>(R.id.list_item_form_question_medication_selected_list)
    private val addButton = itemView.findViewById<TextView?>(R.id.list_item_form_question_medication_add_button)
    private val emptyState = itemView.findViewById<TextView?>(R.id.list_item_form_question_medication_empty_state)
    private val requiredIndicator = itemView.findViewById<View?>(R.id.list_item_form_question_medication_required_indicator)
    private val requiredAsterisk = itemView.findViewById<TextView?>(R.id.list_item_form_question_medication_required_asterisk)

    /**
     * Replaced on every bind; the delete callback reads this property, so it resubmits to
     * whichever adapter is current.
     */
    var adapter: SelectedMedicationAdapter? = null

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        checkForExistingAnswer(question)

        // Optional questions hide both marks with GONE, which removes the space they take.
        if (question.isRequired) {
            requiredQuestionLogic(emphasizeRequiredQuestions, question.isComplete)
        } else clearRequiredQuestionVisuals()

        addButton?.setOnClickListener { showMedicationSearchFragment(question) }
    }

    private fun requiredQuestionLogic(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(emphasizeRequiredQuestions, isComplete)
    }

    private fun emphasizeRequiredQuestion(emphasize: Boolean, isComplete: Boolean) {
        // For example, emphasize true and isComplete false gives VISIBLE; any other pair gives
        // INVISIBLE, which keeps the indicator's space in the layout.
        val visibility = if (emphasize && !isComplete) View.VISIBLE else View.INVISIBLE
        requiredIndicator?.visibility = visibility
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    private fun checkForExistingAnswer(question: Question) {
        // The callback receives the deleted row's index and works on the same question object that
        // was bound.
        adapter = SelectedMedicationAdapter(question, activity, canEdit) { index ->
            val options: List<MedicationOption>? = question.deleteMedicationOption(index)
            // The listener hears of the change before the adapter is given the options that
            // deleteMedicationOption returned.
            listener?.onQuestionUpdated(question)
            adapter?.submitList(options)
        }

        // A new layout manager and adapter are attached on each bind, so the nested list never
        // keeps rows from a previously bound question.
        selectedList?.layoutManager = LinearLayoutManager(itemView.context)
        selectedList?.adapter = adapter

        val options = question.getQuestionValueAsMedicationOptionList()
        adapter?.submitList(options)
        // Emptiness is judged from the options read here at bind time.
        configureAddButtonAndEmptyState(options.isEmpty())
    }

    private fun configureAddButtonAndEmptyState(showEmptyState: Boolean) {
        // When editing is allowed, the add button shows and the empty state stays hidden, however
        // many options exist. When read-only, the add button hides and the empty state appears
        // only if there are no options.
        if (canEdit) {
            addButton?.visibility = View.VISIBLE
            emptyState?.visibility = View.GONE
        } else {
            addButton?.visibility = View.GONE
            if (showEmptyState) {
                emptyState?.visibility = View.VISIBLE
            } else {
                emptyState?.visibility = View.GONE
            }
        }
    }

    private fun showMedicationSearchFragment(question: Question) {
        // Without an activity there is no fragment manager, so the search is not opened.
        if (activity == null) return
        val fragment = MedicationSearchFragment.newInstance(question)

        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.do_nothing, R.anim.do_nothing, R.anim.slide_out_to_bottom)
        transaction.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
        transaction.addToBackStack("searchFlow")
        transaction.commit()
    }

}
