/*
 * Binds a form question that takes an address. It shows the question text and the current answer,
 * and marks required questions. When editing is allowed, tapping the answer opens
 * AddressSearchFragment over the form. That fragment writes the chosen address into the same
 * Question object, and this holder shows it again when it next binds.
 */
package com.selsano.client.forms.viewholder.address

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.model.network.responses.form.Question

class FormAddressQuestionViewHolder (itemView: View,  private val activity: FragmentActivity?, private val canEdit: Boolean): RecyclerView.ViewHolder(itemView) {

    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_address_description)
    private val addressDisplayText: TextView? = itemView.findViewById(R.id.list_item_form_question_address_value)
    private val requiredIndicator = itemView.findViewById<View>(R.id.list_item_form_question_address_required_indicator)
    private val requiredAsterisk = itemView.findViewById<TextView>(R.id.list_item_form_question_address_required_asterisk)

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        this.questionDescription?.text = question.questionText
        this.checkForExistingAnswer(question)

        if (question.isRequired) {
            this.requiredQuestionLogic(emphasizeRequiredQuestions, question.isComplete)
        } else {
            this.clearRequiredQuestionVisuals()
        }

        // canEdit is fixed per holder, so on read-only forms no tap listener is ever attached to
        // the answer.
        if (this.canEdit) {
            this.addressDisplayText?.setOnClickListener { showAddressSearchFragment(question) }
        }
    }

    private fun requiredQuestionLogic(emphasizeRequiredQuestion: Boolean, isQuestionComplete: Boolean) {
        this.requiredAsterisk?.visibility = View.VISIBLE
        this.emphasizeRequiredQuestion(emphasizeRequiredQuestion, isQuestionComplete)
    }

    private fun emphasizeRequiredQuestion(emphasizeRequiredQuestion: Boolean, isQuestionComplete: Boolean) {
        // Example: emphasis on with the question incomplete gives VISIBLE; emphasis off or a
        // complete question gives INVISIBLE. INVISIBLE keeps the indicator's space, unlike the
        // GONE used for non-required questions.
        val indicatorVisibility = when {
            emphasizeRequiredQuestion && !isQuestionComplete -> View.VISIBLE
            else -> View.INVISIBLE
        }

        this.requiredIndicator?.visibility = indicatorVisibility
    }

    private fun clearRequiredQuestionVisuals() {
        this.requiredAsterisk?.visibility = View.GONE
        this.requiredIndicator?.visibility = View.GONE
    }

    private fun checkForExistingAnswer(question: Question) {
        this.addressDisplayText?.text = question.questionValue
    }

    private fun showAddressSearchFragment(question: Question) {
        // Without an activity there is no fragment manager, so the tap does nothing.
        this.activity ?: return

        val fragment = AddressSearchFragment.newInstance(question)
        val fragmentManager = this.activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // The search slides up from the bottom on entry and slides down when popped, while the
        // form behind uses do_nothing both ways.
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.do_nothing, R.anim.do_nothing, R.anim.slide_out_to_bottom)
        // Added rather than replaced, so the form stays underneath. addToBackStack lets
        // AddressSearchFragment's popBackStack remove it again.
        transaction.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
