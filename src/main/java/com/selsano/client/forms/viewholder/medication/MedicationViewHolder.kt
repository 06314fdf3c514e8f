/*
 * Fills one search result row with the drug name and attaches the listener passed in; the listener
 * is not tied to the item, so its handler works out which row was tapped from the clicked view.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.MedicationSearchResponse

/**
 * ViewHolder for showing data about a medication.
 */
class MedicationViewHolder(itemView: View, private val listener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
    private val medicationText: TextView? = itemView.findViewById(R.id.list_item_search_medication_text)

    fun bind(medication: MedicationSearchResponse) {
        medicationText?.text = medication.drugName

        itemView.setOnClickListener(listener)
    }
}
