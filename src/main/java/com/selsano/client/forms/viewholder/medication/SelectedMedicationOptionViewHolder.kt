/*
 * Shows one chosen medication option as its name and strength, with an icon picked by
 * MedicationInteractor from the option. Edit and remove buttons appear only when canEdit is true.
 * Edit opens MedicationInfoEntryFragment for this option with the row's position as its index, and
 * remove hands that position to deleteHandler, which the owner of the list uses to drop the entry.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.interactor.MedicationInteractor
import com.selsano.client.model.network.responses.form.Question

/**
 * ViewHolder for showing data about a medication.
 */
class SelectedMedicationOptionViewHolder(
    itemView: View,
    private val question: Question,
    private val activity: FragmentActivity?,
    private val canEdit: Boolean,
    private val deleteHandler: (position: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val medicationIcon: ImageView? = itemView.findViewById(R.id.list_item_form_question_chosen_item_icon)
    private val medicationText: TextView? = itemView.findViewById(R.id.list_item_form_question_chosen_item_name)
    private val editButton: ImageView? = itemView.findViewById(R.id.list_item_form_question_chosen_item_edit_button)
    private val removeButton: ImageView? = itemView.findViewById(R.id.list_item_form_question_chosen_item_remove_button)

    fun bind(medicationOption: MedicationOption) {
        medicationText?.text = itemView.context.getString(R.string.form_medication_chosen_option_format_text,
            medicationOption.name, medicationOption.strength)

        // The icon is cleared when no drawable id comes back for the option's route.
        val iconId = MedicationInteractor().determineMedicationRouteIconId(medicationOption)
        medicationIcon?.setImageDrawable(iconId?.let { ContextCompat.getDrawable(itemView.context, it) })

        val viewVisibility = if (canEdit) {
            View.VISIBLE
        } else {
            View.GONE
        }

        editButton?.visibility = viewVisibility
        removeButton?.visibility = viewVisibility
        editButton?.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it reflects
            // where the row sits now; RecyclerView reports -1 for a row no longer in the adapter.
            showMedicationInfoEntryFragment(question, medicationOption.name, medicationOption, adapterPosition)
        }

        removeButton?.setOnClickListener {
            deleteHandler.invoke(adapterPosition)
        }
    }

    private fun showMedicationInfoEntryFragment(question: Question, medicationName: String?, medicationOption: MedicationOption?, index: Int) {
        val fragment = MedicationInfoEntryFragment.newInstance(question, medicationName, medicationOption, index)

        // Without an activity there is no fragment manager, so the edit screen is not opened.
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.do_nothing,
                R.anim.do_nothing, R.anim.slide_out_to_bottom)
            fragmentTransaction.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
            // The entry slides up over the form container and slides back down when popped; the
            // named back stack entry lets that name be used to pop back to this point.
            fragmentTransaction.addToBackStack("searchFlow")
            fragmentTransaction.commit()
        }
    }
}
