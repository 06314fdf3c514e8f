/*
 * Shows a list of daily time ranges, each with start and end fields, a delete button and an
 * optional error message. Taps on the start or end field reach the click listener as sealed events
 * carrying that row's item. A delete removes the row locally before the delete listener is told.
 * updateItem replaces a row matched by objectID, and setReadOnly rebinds every row so the flag
 * takes effect.
 */
package com.selsano.client.ui.main.availability

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.common.base.BaseRvAdapter
import com.selsano.client.common.ext.inflateRvView
import com.selsano.client.databinding.ListItemAvailabilityRangeBinding
import com.selsano.client.model.local.dto.DailyAvailabilityDto

class AvailabilityAdapter(
    private val clickListener: AvailabilityClickListener,
    private val deleteListener: AvailabilityDeleteListener
) : BaseRvAdapter<DailyAvailabilityDto, AvailabilityAdapter.AvailabilityViewHolder>() {

    fun interface AvailabilityClickListener {
        fun onClick(event: AvailabilityModifyClickEvent)
    }

    fun interface AvailabilityDeleteListener {
        fun onDelete(dailyAvailabilityDto: DailyAvailabilityDto)
    }

    /**
     * Read in every bindView call, so a change only shows once rows rebind, which setReadOnly
     * triggers.
     */
    private var isReadOnly = false

    inner class AvailabilityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ListItemAvailabilityRangeBinding.bind(itemView)

        fun bindView(dailyAvailabilityDto: DailyAvailabilityDto) {
            // The item's own startTime wins. The nested dailyAvailability value is used only when
            // it is null, and the field is empty when both are null.
            binding.startDateTxt.text =
                dailyAvailabilityDto.startTime ?: dailyAvailabilityDto.dailyAvailability?.startTime

            binding.endDateTxt.text =
                dailyAvailabilityDto.endTime ?: dailyAvailabilityDto.dailyAvailability?.endTime

            binding.startDateContainer.isEnabled = isReadOnly
            binding.endDateContainer.isEnabled = isReadOnly
            binding.deleteBtn.isVisible = isReadOnly

            // TYPE_NULL stops the keyboard from opening, so times change only through the
            // container click events.
            binding.startDateTxt.inputType = InputType.TYPE_NULL
            binding.endDateTxt.inputType = InputType.TYPE_NULL

            binding.endDateContainer.setOnClickListener {
                clickListener.onClick(
                    AvailabilityModifyClickEvent.EndTimeClick(dailyAvailabilityDto)
                )
            }

            binding.startDateContainer.setOnClickListener {
                clickListener.onClick(
                    AvailabilityModifyClickEvent.StartTimeClick(dailyAvailabilityDto)
                )
            }

            binding.deleteBtn.setOnClickListener {
                deleteItem(dailyAvailabilityDto)
            }

            // A non-null error resource turns both container strokes red and shows its text.
            // Otherwise the text is cleared and the strokes go gray, which also resets recycled
            // rows.
            val errorRes = dailyAvailabilityDto.errorRes
            val errorColorRes = if (errorRes != null) {
                R.color.red
            } else {
                android.R.color.darker_gray
            }

            val errorColor = binding.root.context.getColor(errorColorRes)

            if (errorRes == null) {
                binding.errorTxt.text = null
            } else {
                binding.errorTxt.text = binding.root.context.getString(errorRes)
            }

            binding.endDateContainer.strokeColor = errorColor
            binding.startDateContainer.strokeColor = errorColor
        }
    }

    /**
     * The index is read before removal so notifyItemRemoved points at the right row. indexOf and
     * remove both use equals, so the first equal item is the one removed. The listener runs after
     * the list has changed.
     */
    private fun deleteItem(dtoDaily: DailyAvailabilityDto) {
        val itemIndex = items.indexOf(dtoDaily)

        items.remove(dtoDaily)
        notifyItemRemoved(itemIndex)

        deleteListener.onDelete(dtoDaily)
    }

    fun updateItem(dtoDaily: DailyAvailabilityDto) {
        // Rows are matched by objectID, so an edited copy replaces its row even when other fields
        // differ. If no row matches, indexOfFirst gives -1 and the assignment throws.
        val oldIndex = items.indexOfFirst { dto -> dto.objectID == dtoDaily.objectID }
        items[oldIndex] = dtoDaily

        notifyItemChanged(oldIndex)
    }

    /**
     * Both subclasses pass the item to the base property, so a listener can read
     * dailyAvailabilityDto without checking which end was tapped.
     */
    sealed class AvailabilityModifyClickEvent(val dailyAvailabilityDto: DailyAvailabilityDto) {
        data class StartTimeClick(private val _dailyAvailabilityDto: DailyAvailabilityDto) :
            AvailabilityModifyClickEvent(_dailyAvailabilityDto)

        data class EndTimeClick(private val _dailyAvailabilityDto: DailyAvailabilityDto) :
            AvailabilityModifyClickEvent(_dailyAvailabilityDto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AvailabilityViewHolder(parent.inflateRvView(R.layout.list_item_availability_range))

    override fun onBindViewHolder(holder: AvailabilityViewHolder, position: Int) {
        val dailyAvailabilityDto = items[position]

        holder.bindView(dailyAvailabilityDto)
    }

    fun setReadOnly(readOnly: Boolean) {
        this.isReadOnly = readOnly
        notifyDataSetChanged()
    }
}
