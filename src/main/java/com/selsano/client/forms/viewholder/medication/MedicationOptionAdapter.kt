/*
 * Shows medication options in a RecyclerView list, with one row able to use a separate selected
 * layout. The list is diffed through MedicationOptionDiffCallback, and getItemViewType compares
 * each position with selectedIndex to pick the layout in onCreateViewHolder. The parent medication
 * name set by either submitList overload is handed to each holder when it is created, and clicks
 * on every row go to the one shared listener.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.selsano.client.R

class MedicationOptionAdapter(val listener: View.OnClickListener) :
    ListAdapter<MedicationOption, MedicationOptionViewHolder>(MedicationOptionDiffCallback()) {

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_SELECTED = 1
    }

    /**
     * The value -1 matches no position, so every row uses the normal layout until setSelectedIndex
     * is called.
     */
    private var selectedIndex: Int = -1
    private var parentMedicationName: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicationOptionViewHolder {
        // The viewType arrives from getItemViewType, so only the row at selectedIndex inflates the
        // selected layout.
        return if (viewType == TYPE_SELECTED) {
            MedicationOptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_item_search_medication_option_selected,
                        parent,
                        false
                    ),
                parentMedicationName,
                listener
            )
        } else {
            MedicationOptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_item_search_medication_option,
                        parent,
                        false
                    ),
                parentMedicationName,
                listener
            )
        }
    }

    override fun onBindViewHolder(holder: MedicationOptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * For example, with selectedIndex 2, position 2 returns TYPE_SELECTED and positions 0, 1 and 3
     * return TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (selectedIndex == position) {
            TYPE_SELECTED
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Clearing the name here makes the holders fall back to the default option name string.
     */
    override fun submitList(list: List<MedicationOption>?) {
        parentMedicationName = ""
        super.submitList(list)
    }

    /**
     * A null parent name is stored as an empty string, which the holder also treats as blank.
     */
    fun submitList(parentMedicationName: String?, list: List<MedicationOption>?) {
        this.parentMedicationName = parentMedicationName ?: ""
        super.submitList(list)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
