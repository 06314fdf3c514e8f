/*
 * Shows the chosen medication options as rows, each built as a SelectedMedicationOptionViewHolder
 * that receives the question, activity, edit flag and delete callback given to this adapter. Rows
 * are bound by position straight from the held list, so the list and the item count always come
 * from the same data.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.Question

/**
 * Recycler adapter for showing selected medications
 */
class SelectedMedicationAdapter(
    private val question: Question,
    private val activity: FragmentActivity?,
    private val canEdit: Boolean,
    private val deleteHandler: (position: Int) -> Unit
) : RecyclerView.Adapter<SelectedMedicationOptionViewHolder>() {

    private var data: List<MedicationOption> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMedicationOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_form_question_chosen_item, parent, false)
        return SelectedMedicationOptionViewHolder(view, question, activity, canEdit, deleteHandler)
    }

    override fun onBindViewHolder(medicationOptionViewHolder: SelectedMedicationOptionViewHolder, position: Int) {
        medicationOptionViewHolder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    /**
     * Replaces the whole list and redraws every row; a null list shows no rows.
     */
    fun submitList(medicationOptions: List<MedicationOption>?) {
        data = medicationOptions ?: listOf()
        notifyDataSetChanged()
    }
}
