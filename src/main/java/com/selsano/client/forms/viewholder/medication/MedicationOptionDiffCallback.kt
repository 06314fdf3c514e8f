package com.selsano.client.forms.viewholder.medication

import androidx.recyclerview.widget.DiffUtil

/**
 * Options carry no id: the fixed route, strength, ingredient and name identify one, and the
 * editable fields only change its contents.
 */
class MedicationOptionDiffCallback : DiffUtil.ItemCallback<MedicationOption>() {
    override fun areItemsTheSame(oldItem: MedicationOption, newItem: MedicationOption): Boolean {
        return oldItem.route == newItem.route &&
            oldItem.strength == newItem.strength &&
            oldItem.activeIngredient == newItem.activeIngredient &&
            oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: MedicationOption, newItem: MedicationOption): Boolean {
        return oldItem == newItem
    }
}
