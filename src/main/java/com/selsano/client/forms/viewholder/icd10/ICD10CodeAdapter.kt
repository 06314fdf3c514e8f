/*
 * Shows ICD-10 search results as a list, inflating a separate selected layout for the row at
 * selectedIndex and giving every row the same click listener and arrow callback. Data changes only
 * through submitList, which redraws the whole list.
 */
package com.selsano.client.forms.viewholder.icd10

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ICD10Code

class ICD10CodeAdapter(
    private val selectionHandler: View.OnClickListener,
    private val arrowHandler: (ICD10Code) -> Unit
) : RecyclerView.Adapter<ICD10CodeViewHolder>() {

    /**
     * Underlying data for the List is incoming data via [submitList]
     */
    private var data: List<ICD10Code> = emptyList()

    /**
     * -1 matches no position, so no row uses the selected layout until setSelectedIndex is called.
     */
    private var selectedIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == 1) {
        ICD10CodeViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_item_search_icd10_code_selected, parent, false),
            selectionHandler,
            arrowHandler
        )
    } else {
        ICD10CodeViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_item_search_icd10_code, parent, false),
            selectionHandler,
            arrowHandler
        )
    }

    override fun onBindViewHolder(holder: ICD10CodeViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemViewType(position: Int) = if (selectedIndex == position) 1 else 0

    override fun getItemCount() = data.size

    fun submitList(list: List<ICD10Code>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so the selected layout shows up only at the next rebind, such
     * as after submitList.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

}
