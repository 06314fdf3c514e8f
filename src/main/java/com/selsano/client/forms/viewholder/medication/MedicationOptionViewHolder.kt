/*
 * Fills one medication option row with a title, a details line and a route icon, and routes row
 * clicks to the listener given by the adapter. The title comes from the parent name fixed at
 * construction, the details line comes from the option's route, strength and ingredient, and
 * MedicationInteractor picks the icon.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.interactor.MedicationInteractor

class MedicationOptionViewHolder(
    itemView: View,
    private val parentMedicationName: String,
    private val listener: View.OnClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The views are nullable, so a layout lacking one of these ids skips that view instead of
     * failing.
     */
    private val optionName: TextView? =
        itemView.findViewById(R.id.list_item_search_medication_option_name)
    private val optionDetails: TextView? =
        itemView.findViewById(R.id.list_item_search_medication_option_details)
    private val optionIcon: ImageView? =
        itemView.findViewById(R.id.list_item_search_medication_option_icon)

    fun bind(option: MedicationOption) {
        // A blank or empty parent name, such as "" or " ", shows the default option name string
        // instead.
        optionName?.text = parentMedicationName.ifBlank {
            itemView.context.getString(R.string.form_medication_option_list_default_name)
        }
        // A null active ingredient is passed as an empty string to the format.
        optionDetails?.text = itemView.context.getString(
            R.string.form_medication_details_text,
            option.route,
            option.strength,
            option.activeIngredient ?: ""
        )

        //Set the icon
        MedicationInteractor().determineMedicationRouteIconId(option)?.let {
            // A null icon id clears the drawable an earlier option left.
            optionIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    it
                )
            )
        } ?: optionIcon?.setImageDrawable(null)

        // The listener is set again on each bind, so a reused row keeps the same shared click
        // handler.
        itemView.setOnClickListener(listener)
    }
}
