/*
 * Lists the ICD10 codes already chosen for a form question. It creates a
 * SelectedICD10CodeViewHolder for each row and passes it the question, activity, edit flag and
 * delete callback that the adapter was built with.
 */
package com.selsano.client.forms.viewholder.icd10

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ICD10Code
import com.selsano.client.model.network.responses.form.Question

class SelectedICD10CodeAdapter(
        private val question: Question,
        private val activity: FragmentActivity?,
        private val canEdit: Boolean,
        private val deleteHandler: (position: Int) -> Unit
) : RecyclerView.Adapter<SelectedICD10CodeViewHolder>() {

    private var data: List<ICD10Code> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedICD10CodeViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_form_question_chosen_item, parent, false)

        // The delete callback takes a row position, which refers to the list last passed to
        // submitList.
        return SelectedICD10CodeViewHolder(view, question, activity, canEdit, deleteHandler)
    }

    override fun onBindViewHolder(holder: SelectedICD10CodeViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    /**
     * A null list is shown as empty, and each call redraws every row because no per-item change is
     * worked out.
     */
    fun submitList(data: List<ICD10Code>?) {
        this.data = data ?: listOf()
        notifyDataSetChanged()
    }
}
