/*
 * Binds one person-type form question row: it shows the question text, any person already given as
 * the answer as "name - number", and the required-question markers. When editing is allowed,
 * tapping the value opens a full-screen person search over the form. bind is the only entry point.
 * It resets the answer text and the marker visibility on every call, so a recycled row never keeps
 * another question's state. The search fragment receives the question and writes the chosen person
 * back through the activity-scoped view model.
 */
package com.selsano.client.forms.viewholder.person

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.Person
import com.selsano.client.model.network.responses.form.Question

class FormPersonQuestionViewHolder(
    itemView: View,
    private val activity: FragmentActivity?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up as nullable and every use goes through ?., so a layout lacking one of
     * them just skips that part.
     */
    private val questionDescription: TextView? =
        itemView.findViewById(R.id.list_item_form_question_person_description)
    private val personDisplayText: TextView? =
        itemView.findViewById(R.id.list_item_form_question_person_value)
    private val requiredIndicator: View? =
        itemView.findViewById(R.id.list_item_form_question_person_required_indicator)
    private val requiredAsterisk: TextView? =
        itemView.findViewById(R.id.list_item_form_question_person_required_asterisk)

    fun bind(
        question: Question,
        emphasizeRequiredQuestions: Boolean
    ) {
        questionDescription?.text = question.questionText

        // The value text is cleared unless the question already holds a person answer.
        checkForExistingAnswer(question)

        // Required questions always show the asterisk, and the indicator is shown only when
        // emphasis is requested and the question is incomplete. For example, emphasize true and
        // complete false gives VISIBLE, while complete true gives INVISIBLE.
        if (question.isRequired) {
            requiredQuestionLogic(emphasizeRequiredQuestions, question.isComplete)
        } else {
            clearRequiredQuestionVisuals()
        }

        // Read-only rows get no click listener, so the search cannot be opened from them.
        if (canEdit) {
            personDisplayText?.setOnClickListener {
                showPersonSearchFragment(question)
            }
        }
    }

    private fun requiredQuestionLogic(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(emphasizeRequiredQuestions, isComplete)
    }

    private fun emphasizeRequiredQuestion(emphasize: Boolean, isComplete: Boolean) {
        // INVISIBLE keeps the indicator's layout space, whereas non-required rows use GONE and
        // drop it.
        val visibility = if (emphasize && !isComplete) View.VISIBLE else View.INVISIBLE
        requiredIndicator?.visibility = visibility
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    private fun checkForExistingAnswer(question: Question) {
        // Cleared first so a recycled row whose question has no person answer shows blank. With
        // name "A" and number "7" the text becomes "A - 7".
        personDisplayText?.text = ""
        question.getQuestionValueAsPerson()?.let {
            val displayName = it.name + " - " + it.number

            personDisplayText?.text = displayName
        }
    }

    private fun showPersonSearchFragment(question: Question) {
        // Without a host activity there is no fragment manager, so the tap does nothing.
        if (activity == null) return

        val fragment = PersonSearchFragment.newInstance(question)
        activity?.let { fragmentActivity ->
            val manager = fragmentActivity.supportFragmentManager
            val transaction = manager.beginTransaction()
            // Order is enter, exit, popEnter, popExit: the search slides up on open and down on
            // Back, while the form underneath stays still.
            transaction.setCustomAnimations(
                R.anim.slide_in_from_bottom,
                R.anim.do_nothing,
                R.anim.do_nothing,
                R.anim.slide_out_to_bottom
            )
            // add, not replace, keeps the form fragment alive underneath the search.
            transaction.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
            // Putting it on the back stack lets Back, or popBackStack in the search fragment,
            // remove it.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
