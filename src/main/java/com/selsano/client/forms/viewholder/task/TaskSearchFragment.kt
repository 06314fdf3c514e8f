/*
 * Lets the user search tasks by text, gather a list of chosen tasks and then write them into the
 * Question passed in the arguments. Each text edit starts a network search through FormInteractor.
 * A generation counter drops outdated replies, and the current results are posted to the result
 * adapter on the UI thread. Tapping a result either opens FormTaskEditFragment for details or, in
 * quick mode, appends it to selectedTasks, which is the list object held by FormTasksViewModel.
 * validateSelection runs after every change to the selection to keep the Add button and the title
 * count in step.
 */
package com.selsano.client.forms.viewholder.task

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.api.Error
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentTaskSearchBinding
import com.selsano.client.forms.FormInteractor
import com.selsano.client.forms.FormTask
import com.selsano.client.forms.FormTaskHeading
import com.selsano.client.forms.TaskSearchResult
import com.selsano.client.forms.viewmodel.FormTasksViewModel
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Question

class TaskSearchFragment(): BaseFragment<FragmentTaskSearchBinding>() {
    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTaskSearchBinding
        get() = FragmentTaskSearchBinding::inflate

    companion object {
        private val TAG = "TaskSearchFragment"
        private const val questionKey = "question"

        /**
         * The question is stored as a Serializable under questionKey. onViewCreated reads it back
         * with a safe cast, so a missing or wrong-typed argument yields null.
         */
        fun newInstance(question: Question): TaskSearchFragment {
            val args = Bundle()
            args.putSerializable(questionKey, question)
            val fragment = TaskSearchFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private var taskAdapter: FormTaskHeadingAdapter? = null
    private var selectedTaskAdapter: SelectedSearchTaskAdapter? = null
    private val formViewModel: FormViewModel by activityViewModels()
    private val taskListViewModel: FormTasksViewModel by activityViewModels()
    private var tasks: List<FormTaskHeading> = emptyList()
    // Counts the searches started, so a reply to an older search can be dropped
    @Volatile
    private var searchGeneration = 0

    private var selectedTasks: MutableList<FormTask> = mutableListOf()
    /**
     * When true, tapping a result opens the detail editor instead of adding the task at once. The
     * quick-mode toggle overwrites it.
     */
    private var addDetailsWhenSelectingTasks: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null question is allowed here. The Add button then only pops the back stack.
        val question = arguments?.getSerializable(questionKey) as? Question
        val selectedList = taskListViewModel.getList().value
        // Without a list in the view model there is nothing to add to, so the fragment shows an
        // error and leaves.
        if (selectedList == null) {
            Toast.makeText(context, R.string.general_error, Toast.LENGTH_LONG).show()
            parentFragmentManager.popBackStack()
            return
        }

        // This assigns the view model's own list rather than a copy, so additions and removals
        // here are visible through taskListViewModel.
        selectedTasks = selectedList
        setUpAdapters()
        setUpListeners(question)
        setUpTaskEditText()
        setUpTaskList()
        setUpSelectedTaskList()

        // Assumes any change arrives as an item appended at the end. With 3 selected tasks,
        // position 2 is refreshed and scrolled to.
        taskListViewModel.getList().observe(viewLifecycleOwner) {
            selectedTaskAdapter?.notifyItemChanged(selectedTasks.size - 1)
            binding.fragmentTaskSearchSelectedList.scrollToPosition(selectedTasks.size - 1)
            validateSelection()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The selection survives a rotation. Otherwise it is cleared, which also empties the view
        // model's list because the object is shared.
        if (activity?.isChangingConfigurations != true) {
            selectedTasks.clear()
        }
    }

    private fun setUpAdapters() {
        taskAdapter = FormTaskHeadingAdapter {
            onClickTask(it)
        }

        selectedTaskAdapter = SelectedSearchTaskAdapter {
            onClickSelectedTaskRemove(it)
        }
    }

    private fun onClickTask(task: TaskSearchResult) {
        UIInteractor().hideKeyboard(activity)
        val newTask = FormTask(task.id, task.category, task.header)
        if (addDetailsWhenSelectingTasks) {
            showFormTaskEditFragment(newTask)
        } else {
            selectedTasks.add(newTask)
            // The new task is always last. With 4 tasks after adding, position 3 is inserted and
            // shown.
            selectedTaskAdapter?.notifyItemInserted(selectedTasks.size - 1)
            binding.fragmentTaskSearchSelectedList.scrollToPosition(selectedTasks.size - 1)
            validateSelection()
        }
    }

    private fun onClickSelectedTaskRemove(position: Int) {
        // Ignores positions that no longer exist, for example from a click that is handled after a
        // removal.
        if (position !in selectedTasks.indices) return
        selectedTasks.removeAt(position)
        selectedTaskAdapter?.notifyItemRemoved(position)
        validateSelection()
    }

    private fun setUpListeners(question: Question?) {
        binding.fragmentTaskSearchQuickModeToggle.setOnCheckedChangeListener { _, isChecked ->
            addDetailsWhenSelectingTasks = isChecked
        }

        binding.fragmentTaskSearchAddButton.setOnClickListener {
            onClickAddButton(question)
        }
    }

    private fun onClickAddButton(question: Question?) {
        UIInteractor().hideKeyboard(activity)

        // Every selected task is merged into the question. addOrUpdateTask decides between adding
        // and replacing.
        question?.let {
            selectedTasks.forEach { task ->
                it.addOrUpdateTask(task)
            }
            val didUpdateSuccessfully = formViewModel.updateQuestion(it)
            // When the update reports failure, observers are notified directly.
            if (!didUpdateSuccessfully) {
                formViewModel.notifyObservers()
            }
        }
        parentFragmentManager.popBackStack()
    }

    private fun setUpTaskList() {
        binding.fragmentTaskSearchList.layoutManager = LinearLayoutManager(context)
        binding.fragmentTaskSearchList.adapter = taskAdapter
    }

    private fun setUpSelectedTaskList() {
        binding.fragmentTaskSearchSelectedList.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        binding.fragmentTaskSearchSelectedList.adapter = selectedTaskAdapter
        // The adapter receives the shared list itself, and later changes are announced through
        // notify calls.
        selectedTaskAdapter?.submitList(selectedTasks)
        validateSelection()
    }

    private fun setUpTaskEditText() {
        val textWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including one that leaves the text empty.
                searchForTasks(s.toString())
            }

        }

        binding.fragmentTaskSearchText.editText?.addTextChangedListener(textWatcher)
    }

    private fun validateSelection() {
        setAddButtonState(selectedTasks.isNotEmpty())
        updateSelectedTaskListTitleText()
    }

    private fun setAddButtonState(enabled: Boolean) {
        binding.fragmentTaskSearchAddButton.isEnabled = enabled
        val colorResourceId = if (enabled) {
            R.color.maven_blue
        } else {
            R.color.button_disabled_dark_gray
        }

        binding.fragmentTaskSearchAddButton.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), colorResourceId)
    }

    private fun updateSelectedTaskListTitleText() {
        // The title shows the current number of selected tasks, formatted by the string resource.
        binding.fragmentTaskSearchSelectedListTitle.text = getString(R.string.fragment_task_search_selected_list_title_text, selectedTasks.size)
    }

    private fun searchForTasks(searchText: String) {
        val networkRequest = ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class)
        // Counter example: typing "a" and then "ab" gives generations 1 and 2, and a reply for 1
        // that arrives after 2 has started is ignored. The counter rises even when networkRequest
        // is null, so a late reply to the previous search is still dropped.
        val generation = ++searchGeneration

        networkRequest?.searchForTask(searchText) { data: List<FormTaskHeading>?, err: Error? ->
            err?.let {
                // Errors are only logged, and the result list keeps its previous contents.
                Log.e(TAG, "Failed to get search results for form task widget")
            } ?: run {
                // A reply to a search that a later edit has replaced leaves the list as it is.
                if (generation == searchGeneration) {
                    updateTaskList(data)
                }
            }

        }
    }

    private fun updateTaskList(list: List<FormTaskHeading>?) {
        // The reply callback may run off the main thread, so view updates are posted to it. If the
        // activity is gone, the update is skipped.
        activity?.runOnUiThread {
            if (list.isNullOrEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }

            // A null reply is stored as an empty list, so the adapter never receives null.
            tasks = list ?: emptyList()
            taskAdapter?.submitList(tasks)
            taskAdapter?.notifyDataSetChanged()
        }
    }

    private fun showEmptyState() {
        binding.fragmentTaskSearchList.visibility = View.GONE
        binding.fragmentTaskSearchEmptyView.visibility = View.VISIBLE
    }

    private fun hideEmptyState() {
        binding.fragmentTaskSearchList.visibility = View.VISIBLE
        binding.fragmentTaskSearchEmptyView.visibility = View.GONE
    }

    private fun showFormTaskEditFragment(task: FormTask) {
        val fragment = FormTaskEditFragment.newInstance(task)
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        // The arguments are the enter, exit, pop-enter and pop-exit animations, so the editor
        // slides up over this screen and back down when popped.
        transaction?.setCustomAnimations(
            R.anim.slide_in_from_bottom,
            R.anim.do_nothing,
            R.anim.do_nothing,
            R.anim.slide_out_to_bottom,
        )

        // The editor is added on top of this fragment rather than replacing it, so this screen and
        // its state stay below. It goes through the activity's fragment manager into the form
        // details container.
        transaction?.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
        // Adding to the back stack lets the back action close the editor and return to this search
        // screen.
        transaction?.addToBackStack("searchFlow")
        transaction?.commit()
    }
}
