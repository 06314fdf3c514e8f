/*
 * Medication search result: one drug name with its selectable options.
 */
package com.selsano.client.forms

import com.selsano.client.forms.viewholder.medication.MedicationOption
import java.io.Serializable

data class MedicationSearchResponse(
    val drugName: String,
    val drugOptions: List<MedicationOption>
) : Serializable
