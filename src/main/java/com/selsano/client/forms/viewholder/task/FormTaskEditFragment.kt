/*
 * Lets the user either add a task to a staging list or edit a task inside an existing question,
 * choosing the mode from the fragment arguments. One of the two newInstance factories fills those
 * arguments, and onViewCreated reads them, shows the task header and first instruction, and wires
 * the right-hand button for add or save. Both paths overwrite the task's instructions with the
 * text field's content and hand the task to a view model scoped to the activity. Both then pop the
 * back stack.
 */
package com.selsano.client.forms.viewholder.task

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentFormTaskEditBinding
import com.selsano.client.forms.FormTask
import com.selsano.client.forms.viewmodel.FormTasksViewModel
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.network.responses.form.Question

class FormTaskEditFragment : BaseFragment<FragmentFormTaskEditBinding>() {

    /**
     * Activity-scoped, so the question update made here is held by the activity's view model after
     * this fragment is popped.
     */
    private val formViewModel: FormViewModel by activityViewModels()
    /**
     * Activity-scoped, and holds the staging list that the add path appends to.
     */
    private val taskListViewModel: FormTasksViewModel by activityViewModels()

    override val _ViewBindingInflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentFormTaskEditBinding
        get() = FragmentFormTaskEditBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val task = arguments?.getParcelable<FormTask>(taskKey)
        val existingQuestion = arguments?.getSerializable(questionKey) as? Question
        // -1 means no index was given; the add-mode factory never stores one, so add mode always
        // reads -1 here.
        val index = arguments?.getInt(indexKey, -1) ?: -1

        // populate the elements
        binding.fragmentFormTaskEditTaskText.text = task?.header
        // Only the first instruction is shown; with an empty or null list the field is given null
        // and starts blank.
        binding.fragmentFormTaskEditInstructionsField.setText(task?.instructions?.getOrNull(0))

        // tapping the BACK button
        binding.fragmentFormTaskEditLeftButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // determine fragment's mode
        if (task == null) {
            // Without a task there is nothing to show or save, so the screen reports an error and
            // closes.
            showErrorMessageAndPop()
        } else if ((existingQuestion == null) && (index == -1)) {
            // no question supplied, and no index supplied -> add mode
            setUpAddUI(task)
        } else if ((existingQuestion != null) && (index >= 0)) {
            // question supplied, and index supplied -> edit mode
            setUpEditUI(existingQuestion, task, index)
        } else {
            // This branch catches a question without a valid index, or an index without a
            // question; for example, a question with index -1 lands here.
            showErrorMessageAndPop()
        }
    }

    private fun showErrorMessageAndPop() {
        Toast.makeText(context, R.string.general_error, Toast.LENGTH_LONG).show()
        parentFragmentManager.popBackStack()
    }

    private fun setUpAddUI(task: FormTask) {
        binding.fragmentFormTaskEditRightButton.text = getString(R.string.fragment_form_task_edit_add_button_text)

        // tapping the ADD button
        binding.fragmentFormTaskEditRightButton.setOnClickListener {
            // dismiss keyboard
            UIInteractor().hideKeyboard(activity as Activity)

            // put it in the temporary list
            addNewTaskToStagingList(task)

            // pop
            parentFragmentManager.popBackStack()
        }
    }

    private fun addNewTaskToStagingList(task: FormTask) {
        // Any earlier instructions are replaced by a single entry holding the field text.
        task.instructions = listOf(binding.fragmentFormTaskEditInstructionsField.text.toString())
        // The list is changed in place; when the view model holds no list yet, nothing is added.
        taskListViewModel.getList().value?.add(task)
        // Adding to the list does not replace the held value, so observers are told explicitly.
        taskListViewModel.notifyObservers()
    }

    private fun setUpEditUI(question: Question, task: FormTask, updateIndex: Int) {
        binding.fragmentFormTaskEditRightButton.text = getString(R.string.fragment_form_task_edit_save_button_text)

        // tapping the SAVE button
        binding.fragmentFormTaskEditRightButton.setOnClickListener {
            // dismiss keyboard
            UIInteractor().hideKeyboard(activity as Activity)

            // update the question
            updateExistingTask(question, task, updateIndex)

            // pop
            parentFragmentManager.popBackStack()
        }
    }

    private fun updateExistingTask(question: Question, task: FormTask, updateIndex: Int) {
        // As in add mode, the edited text becomes the task's only instruction.
        task.instructions = listOf(binding.fragmentFormTaskEditInstructionsField.text.toString())

        // The question object itself is changed before it is passed to the form view model.
        question.addOrUpdateTask(task, updateIndex) // add new or update at index
        val updateSuccess = formViewModel.updateQuestion(question)
        // Observers are notified from here only when updateQuestion reports failure.
        if (!updateSuccess) {
            formViewModel.notifyObservers()
        }
    }

    companion object {
        private const val TAG = "FormTaskEditFragment"
        // keys for bundle values
        private const val taskKey = "task"
        private const val questionKey = "question"
        private const val indexKey = "index"

        /**
         * Add mode stores only the task, so onViewCreated finds no question and reads the index as
         * -1.
         */
        fun newInstance(task: FormTask): FormTaskEditFragment {
            val args = Bundle()
            args.putParcelable(taskKey, task)
            val fragment = FormTaskEditFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Edit mode needs updateIndex to be 0 or more; a negative value sends onViewCreated to the
         * error branch.
         */
        fun newInstance(question: Question, task: FormTask, updateIndex: Int): FormTaskEditFragment {
            val args = Bundle()
            args.putSerializable(questionKey, question)
            args.putParcelable(taskKey, task)
            // Stored as a Serializable Integer; Bundle.getInt still reads it back because the
            // stored object is an Integer.
            args.putSerializable(indexKey, updateIndex)
            val fragment = FormTaskEditFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
