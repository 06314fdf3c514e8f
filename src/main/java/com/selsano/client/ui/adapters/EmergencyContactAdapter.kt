/*
 * Shows emergency contact entries in a RecyclerView and reports taps to the caller. Each holder is
 * inflated with one click handler, and binding stores the current item on the holder, so that
 * handler forwards whatever item the recycled row last showed.
 */
package com.selsano.client.ui.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.common.base.BaseRvAdapter
import com.selsano.client.common.ext.inflateRvView
import com.selsano.client.databinding.DialogItemEmergancyContactBinding
import com.selsano.client.model.local.dto.emergency.EmergencyContactDto

class EmergencyContactAdapter(
    private val clickListener: (EmergencyContactDto) -> Unit
) : BaseRvAdapter<EmergencyContactDto, EmergencyContactAdapter.EmergencyContactViewHolder>() {

    inner class EmergencyContactViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val binding = DialogItemEmergancyContactBinding.bind(itemView)
        var item: EmergencyContactDto? = null

        fun bindView(item: EmergencyContactDto) {
            this.item = item
            binding.image.setImageResource(item.iconRes)
            binding.title.setText(item.title)
            binding.subtitle.setText(item.subtitleRes)
            // Colour is set on every bind, not only for red rows, because a recycled row would
            // otherwise keep red text from an earlier item.
            binding.subtitle.setTextColor(if (item.hasRedSubtitle) Color.RED else Color.BLACK)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmergencyContactViewHolder {
        // The handler reads holder.item at tap time instead of capturing an item here, so it
        // follows rebinding; a tap before the first bind finds null and does nothing.
        return EmergencyContactViewHolder(parent.inflateRvView(R.layout.dialog_item_emergancy_contact)).also { holder ->
            holder.binding.parent.setOnClickListener { holder.item?.let(clickListener) }
        }
    }

    override fun onBindViewHolder(holder: EmergencyContactViewHolder, position: Int) {
        holder.bindView(items[position])
    }
}
