/*
 * Holds the form being filled in and the steps that change it. updateQuestion stores an answer
 * and, when the question has conditions, applies the interactor's visibility results.
 * persistQuestionsToServer sends one section's answers with the form's dates, and
 * submitFormWithoutSignatures sends the form with an empty signature list. Each step reads the
 * form from the LiveData and does nothing when none is set.
 */
package com.selsano.client.forms.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selsano.client.forms.FormInteractor
import com.selsano.client.forms.FormTask
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormSubmission
import com.selsano.client.model.network.responses.form.Question
import com.selsano.client.model.network.responses.form.UpdateFormQuestions
import com.selsano.client.model.viewmodel.UIStateViewModel
import java.util.Calendar

class FormViewModel : UIStateViewModel() {
    
    private val formInteractor: FormInteractor? =
            ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class)
    val form = MutableLiveData<Form>()

    var  stagingTaskList : List<FormTask> = ArrayList()


    fun setForm(newForm: Form?) {
        if (newForm != null) {
            form.value = newForm
        }
    }

    /**
     * Updates the question in the form and applies the results of its conditionals,
     * notifying the observers when any were applied.
     */
    fun updateQuestion(updatedQuestion: Question): Boolean {
        // Returns false when no form is set, when the question has no conditions, or when the
        // interactor gives no results. Returns true only after results were applied and observers
        // were notified.
        val form = this.form.value ?: return false

        form.updateQuestion(updatedQuestion)

        // Do conditional logic
        if (updatedQuestion.conditions.isNullOrEmpty()) {
            return false
        }

        val results = formInteractor?.checkConditionals(updatedQuestion)

        // No results
        results ?: return false

        for (result in results) {
            form.updateConditionalVisibility(result)
        }
        // Counted again: the questions the conditions showed or hid change what is left to answer.
        form.updateQuestion(updatedQuestion)

        notifyObservers()

        return true
    }

    fun persistQuestionsToServer(sectionId: Int?) {
        if (sectionId == null) {
            return
        }

        val form = this.form.value ?: return

        // Bounds check and make sure form section is accessible
        if (sectionId !in 0 until form.sections.size) {
            // With 3 sections, only ids 0, 1 and 2 get past this check; any other id sends
            // nothing.
            return
        }

        // This one time stamp fills in whichever of the two dates the form has not yet recorded,
        // so both fallbacks get the same instant.
        val date = Calendar.getInstance().time

        val answersForSection = form.sections[sectionId].getAnswersForSection()

        val prefillConfiguration = form.prefillConfiguration

        val firstOpenedDate = form.formFirstOpenedDate ?: date

        val firstAnsweredDate = form.questionFirstAnsweredDate ?: date

        val updateFormQuestions = UpdateFormQuestions(
                answersForSection,
                prefillConfiguration,
                firstOpenedDate,
                firstAnsweredDate)

        formInteractor?.persistQuestions(form.formId, updateFormQuestions)

    }

    fun submitFormWithoutSignatures(callback: ((Void?, com.selsano.client.api.Error?) -> Unit)) {
        val form = this.form.value ?: return

        // We pass no signatures in this submission
        val submission = FormSubmission(
                emptyList(),
                "",
                "",
                "",
                "Android",
                Build.VERSION.RELEASE,
                Build.DEVICE)

        formInteractor?.submitForm(form.formId, submission, callback)
    }

    fun hasNextSection(currentSection: Int?): Boolean {
        if (currentSection == null) {
            return false
        }

        val form = this.form.value
        // listSize is the last section index. With 4 sections it is 3, so section 2 has a next
        // section and section 3 does not. With no form set, the result is false.
        val listSize = if (form != null) form.sections.size - 1 else return false

        return currentSection < listSize
    }

    fun hasPreviousSection(currentSection: Int?): Boolean {
        // Only the lower bound is checked, so any index above 0 counts as having a previous
        // section.
        return if (currentSection == null) {
            false
        } else currentSection > 0

    }

    /**
     * LiveData dispatches a set value even when it is the same object, so in-place changes to the
     * form reach observers. setValue has to be called on the main thread.
     */
    fun notifyObservers() {
        form.value = form.value
    }
}
