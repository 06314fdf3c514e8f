/*
 * Binds one ICD10 search result row: it shows the code and description, sends a row tap to the
 * shared selection listener and sends an arrow tap to the drill-down callback with the bound code.
 * The arrow is shown only when the code has child diagnoses, so a code without children cannot be
 * opened further.
 */
package com.selsano.client.forms.viewholder.icd10

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ICD10Code

class ICD10CodeViewHolder(
        itemView: View,
        private val selectionHandler: View.OnClickListener,
        private val arrowHandler: (ICD10Code) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val codeText: TextView? = itemView.findViewById(R.id.list_item_search_icd10_code_title)
    private val descriptionText: TextView? = itemView.findViewById(R.id.list_item_search_icd10_code_description)
    private val arrowContainer: ConstraintLayout? = itemView.findViewById(R.id.list_item_search_icd10_code_arrow_container)
    private val billableTag: TextView? = itemView.findViewById(R.id.list_item_search_icd10_code_billable_tag)

    fun bind(code: ICD10Code) {
        this.codeText?.text = code.code
        this.descriptionText?.text = code.description

        // Listeners are set again on every bind because a recycled holder shows a different code;
        // the row listener gets only the view, and the fragment finds the code from the row
        // position.
        itemView.setOnClickListener(selectionHandler)
        this.arrowContainer?.setOnClickListener { arrowHandler.invoke(code) }

        if (code.diagnosis.isNullOrEmpty()) {
            this.arrowContainer?.visibility = View.GONE
        } else {
            this.arrowContainer?.visibility = View.VISIBLE
        }
    }
}
