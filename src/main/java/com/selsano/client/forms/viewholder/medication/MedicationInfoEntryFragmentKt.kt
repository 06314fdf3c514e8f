/*
 * Bundle keys shared by newInstance and onViewCreated for the fragment's arguments.
 */
package com.selsano.client.forms.viewholder.medication

internal const val indexKey = "updateIndex"
internal const val nameKey = "parentMedicationName"
internal const val optionKey = "option"
internal const val questionKey = "question"
