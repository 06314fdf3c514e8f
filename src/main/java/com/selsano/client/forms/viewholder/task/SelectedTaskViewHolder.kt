/*
 * A RecyclerView row that shows a chosen form task's header and, when present, its first
 * instruction, formatted through a string template and rendered as HTML. Edit and remove buttons
 * are shown only when editing is allowed. Edit opens a full-screen editor fragment with the
 * question, the task and the row's adapter position. Remove passes that position to the supplied
 * handler.
 */
package com.selsano.client.forms.viewholder.task

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.FormTask
import com.selsano.client.model.network.responses.form.Question

/**
 * Displays one selected task entry with edit/remove controls.
 */
class SelectedTaskViewHolder(
    itemView: View,
    private val question: Question,
    private val activity: FragmentActivity?,
    private val canEdit: Boolean,
    private val deleteHandler: (Int) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder and are nullable. Every use goes through safe calls, so
     * a layout lacking an id simply skips that part.
     */
    private val taskIcon: ImageView? =
        itemView.findViewById(R.id.list_item_form_question_chosen_item_icon)
    private val taskText: TextView? =
        itemView.findViewById(R.id.list_item_form_question_chosen_item_name)
    private val taskSubtext: TextView? =
        itemView.findViewById(R.id.list_item_form_question_chosen_item_subtext)
    private val editButton: ImageView? =
        itemView.findViewById(R.id.list_item_form_question_chosen_item_edit_button)
    private val deleteButton: ImageView? =
        itemView.findViewById(R.id.list_item_form_question_chosen_item_remove_button)

    /**
     * Binds one task model into the selected-task row.
     */
    fun bind(task: FormTask) {
        // Both buttons share this value. GONE rather than INVISIBLE means the hidden controls take
        // no space.
        val visibility = if (canEdit) View.VISIBLE else View.GONE
        taskText?.text = task.header

        // Only the first instruction is considered. A null list, an empty list or a blank first
        // item hides the subtext, so listOf("", "x") hides it despite "x".
        val firstInstruction = task.instructions?.getOrNull(0)
        if (firstInstruction.isNullOrBlank()) {
            taskSubtext?.visibility = View.GONE
        } else {
            val context = itemView.context
            val nextInstruction = context.getString(
                R.string.form_selected_task_instruction_template,
                firstInstruction,
            )
            // Visibility is set explicitly in both branches because recycled holders may carry the
            // other state from an earlier row.
            taskSubtext?.visibility = View.VISIBLE
            taskSubtext?.text = HtmlCompat.fromHtml(
                nextInstruction,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
            )
        }

        editButton?.visibility = visibility
        deleteButton?.visibility = visibility
        // The position is read when the click happens, not at bind time, so it reflects later
        // removals. It may be RecyclerView.NO_POSITION (-1) once detached.
        editButton?.setOnClickListener {
            showFormTaskEditFragment(question, task, bindingAdapterPosition)
        }
        deleteButton?.setOnClickListener {
            deleteHandler(bindingAdapterPosition)
        }
    }

    /**
     * Opens full-screen task editor flow.
     */
    private fun showFormTaskEditFragment(question: Question, formTask: FormTask, updateIndex: Int) {
        // With a null activity the fragment is built but never shown.
        FormTaskEditFragment.newInstance(question, formTask, updateIndex).also { fragment ->
            activity?.supportFragmentManager?.let {
                val transaction = it.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_bottom,
                    R.anim.do_nothing,
                    R.anim.do_nothing,
                    R.anim.slide_out_to_bottom,
                )
                // Adding rather than replacing keeps the list underneath. The back stack entry
                // lets Back pop the editor, which then plays slide_out_to_bottom.
                transaction.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
                transaction.addToBackStack("searchFlow")
                transaction.commit()
            }
        }
    }
}
