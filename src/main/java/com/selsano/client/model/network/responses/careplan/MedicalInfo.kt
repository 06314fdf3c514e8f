/*
 * Groups medical details; meds and conds are typed Any, so their shape is left open.
 */
package com.selsano.client.model.network.responses.careplan

import com.selsano.client.forms.viewholder.medication.MedicationOption

data class MedicalInfo (
	val dnr: Boolean,
	val allergy: AllergyInfo,
	val meds: Any,
	val conds: Any,
	val medication: List<MedicationOption>
)
