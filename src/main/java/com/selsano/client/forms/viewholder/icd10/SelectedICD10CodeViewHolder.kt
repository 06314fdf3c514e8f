/*
 * Shows one chosen ICD10 code as a list row. The edit and remove buttons are visible only when
 * editing is allowed. Edit opens a fullscreen entry fragment for the code, passing the row's
 * position as the index to update. Remove hands that same position to the owner's delete callback.
 */
package com.selsano.client.forms.viewholder.icd10

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.ICD10Code
import com.selsano.client.model.network.responses.form.Question

class SelectedICD10CodeViewHolder(itemView: View,
                                  private val question: Question,
                                  private val activity: FragmentActivity?,
                                  private val canEdit: Boolean,
                                  private val deleteHandler: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup may return null, so every later use goes through a safe call, and a missing view
     * is simply skipped.
     */
    private val codeText = itemView.findViewById<TextView?>(R.id.list_item_form_question_chosen_item_name)
    private val editButton = itemView.findViewById<ImageView?>(R.id.list_item_form_question_chosen_item_edit_button)
    private val removeButton = itemView.findViewById<ImageView?>(R.id.list_item_form_question_chosen_item_remove_button)

    fun bind(code: ICD10Code) {
        codeText?.text = code.code

        val visibility = if (canEdit) View.VISIBLE else View.GONE
        editButton?.visibility = visibility
        removeButton?.visibility = visibility
        // The position is read when the click happens rather than at bind time, so it reflects any
        // moves made after binding.
        editButton?.setOnClickListener {
            showICD10CodeInfoEntryFragment(question, code, adapterPosition)
        }

        removeButton?.setOnClickListener {
            deleteHandler(adapterPosition)
        }
    }

    private fun showICD10CodeInfoEntryFragment(question: Question, code: ICD10Code, updateIndex: Int) {
        val fragment = ICD10CodeInfoEntryFragment.newInstance(question, code, updateIndex)

        // With a null activity every following safe call is skipped, and the click does nothing.
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        // The fragment enters by sliding up from the bottom and, when popped, leaves by sliding
        // back down.
        transaction?.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.do_nothing, R.anim.do_nothing, R.anim.slide_out_to_bottom)
        transaction?.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
        // Adding to the back stack lets the back button remove the fragment again.
        transaction?.addToBackStack("searchFlow")
        transaction?.commit()
    }

}
