/*
 * Holds one form response with its sections, signatures and question counters; Moshi reads
 * bookingId and the two first-time dates from differently named JSON keys. updateQuestion passes a
 * changed question to every section and then rebuilds the form-level counters by summing each
 * section's counters, so sections must refresh their own counts first.
 */
package com.selsano.client.model.network.responses.form

import com.squareup.moshi.Json
import java.io.Serializable
import java.util.Date

data class Form(
    val formId: String,
    val title: String,
    val displayName: String,
    val formDate: Date,
    val geoId: String,
    val modelNum: Long,
    @Json(name = "bid") val bookingId: String?,
    val prefillConfiguration: PrefillConfiguration,
    var completedQuestions: Int,
    var incompleteQuestions: Int,
    var completedRequiredQuestions: Int,
    var incompleteRequiredQuestions: Int,
    val sections: List<FormSection>,
    val signatures: List<FormSignature>,
    @Json(name = "firstTimeFormOpenedDate") val formFirstOpenedDate: Date?,
    @Json(name = "firstTimeQuestionAnsweredDate") val questionFirstAnsweredDate: Date?
) : Serializable {
    fun updateQuestion(updatedQuestion: Question) {
        sections.forEach { section -> section.updateQuestion(updatedQuestion) }
        updateProgress()
    }

    fun updateConditionalVisibility(result: ConditionalResult) {
        sections.forEach { section -> section.updateConditionalVisibility(result) }
    }

    fun calculateProgress(): Int {
        return (completedQuestions / (incompleteQuestions + completedQuestions.toDouble()) * 100).toInt()
    }

    private fun updateProgress() {
        // Totals are rebuilt from the sections rather than adjusted, so earlier values never carry
        // over.
        completedRequiredQuestions = 0
        incompleteRequiredQuestions = 0
        completedQuestions = 0
        incompleteQuestions = 0
        sections.forEach { section ->
            completedRequiredQuestions += section.completedRequiredQuestions
            incompleteRequiredQuestions += section.incompleteRequiredQuestions
            completedQuestions += section.completedQuestions
            incompleteQuestions += section.incompleteQuestions
        }
    }
}
