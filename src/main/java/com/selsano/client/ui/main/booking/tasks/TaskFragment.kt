/*
 * Shows a booking's open tasks in a list and guides the user through completing each one.
 * Observers on TasksViewModel fill the list from a local or an online task stream, remove a task
 * once its update succeeds, and redraw a progress chart. A tap opens an input dialog chosen by the
 * click event, or the report screen. The answer is packed into a CompletedTaskDto and passes
 * through an optional time picker and an optional duration dialog before VM.submitTask receives
 * it.
 */
package com.selsano.client.ui.main.booking.tasks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.common.ext.initAdapter
import com.selsano.client.common.ui.SnackBarFactory
import com.selsano.client.databinding.FragmentTaskMainListBinding
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.events.tasks.TasksClickEvent
import com.selsano.client.model.local.dto.tasks.CompletedTaskDto
import com.selsano.client.model.local.dto.tasks.TasksChartDto
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.ui.dialogs.DialogsConsolidator
import com.selsano.client.ui.dialogs.ProgressDialog
import com.selsano.client.ui.main.booking.report.TaskReportActivity

class TaskFragment : BaseFragment<FragmentTaskMainListBinding>() {

    /**
     * Scoped to the hosting activity, so fragments of the same activity share this view model and
     * its state.
     */
    private val VM by activityViewModels<TasksViewModel>()

    /**
     * Built lazily on first use; not cancelable, so the user cannot dismiss it while a request is
     * loading.
     */
    private val loadingDialog by lazy {
        ProgressDialog(this).setCancelable(false)
    }

    fun setCompletedTasksCompat(tasks: Int) {
        VM.setCompletedTasksCompat(tasks)
    }

    fun getCompletedTasksCompat() = VM.completedTasks

    /**
     * The first lambda routes click events to a dialog or the report screen, and an event matching
     * no branch does nothing; the second shows a task's instructions.
     */
    private val tasksAdapter = TasksAdapter({
        when {
            it == TasksClickEvent.BookingNotStarted -> showBookingNotStartedDialog()
            it == TasksClickEvent.CheckboxView -> showCheckBoxDialog(it.bookingTask)
            it == TasksClickEvent.NumbersView -> showNumbersDialog(it.bookingTask)
            it == TasksClickEvent.RadioView -> showRadioDialog(it.bookingTask)
            it == TasksClickEvent.Report -> launchReportActivity(it.bookingTask)
            it == TasksClickEvent.TextView -> showTextDialog(it.bookingTask)
        }
    }, { bookingTask ->
        DialogsConsolidator.showMaterialDialog(requireContext()) {
            title(text = bookingTask.header)
            val builder = StringBuilder()
            // Each instruction goes on its own line, with a trailing newline after the last one
            // too.
            for (s in bookingTask.instructions) {
                builder.append(s + "\n")
            }
            message(text = builder)
            positiveButton(res = R.string.okay) { dismiss() }
        }
    })

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts; only
     * RESULT_OK is handled, so a cancelled report changes nothing.
     */
    private val taskReportActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Read with the same "TASK_ID" key used in launchReportActivity; it is null if the
            // result carries no such extra, and is passed on as is.
            val taskId = result.data?.getStringExtra("TASK_ID")
            VM.updateReportTaskStatus(taskId)
            SelsanoApplication.instance.isLocked = false
            SnackBarFactory.makeSuccessBar(binding, getString(R.string.action_success_report_submitted))
        }
    }

    private fun getDialogsFactory() = TasksDialogsFactory(requireActivity())

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTaskMainListBinding
        get() = FragmentTaskMainListBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with a theme wrapper so the layout inflates with
        // AppBaseMaterialTheme whatever the activity's theme.
        val inf: LayoutInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                this.context,
                R.style.AppBaseMaterialTheme
            )
        )
        return super.onCreateView(inf, container, savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.taskMainList.initAdapter(tasksAdapter)
        binding.taskMainList.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))

        // Only Success is handled here; a null or empty list shows the empty state.
        observe(VM.tasksObservable) { res ->
            when (res) {
                is ResponseWrapper.Success -> {
                    val list = res.data as List<BookingTask>?
                    if (list.isNullOrEmpty()) setEmptyUI()
                    else setData(list)
                }
                else -> Unit
            }
        }

        observe(VM.onlineTasksObservable) { res ->
            loadingDialog.showDialog(res is ResponseWrapper.Loading)
            when (res) {
                is ResponseWrapper.Success -> {
                    val list = res.data as List<BookingTask>?
                    if (list.isNullOrEmpty()) setEmptyUI()
                    else setData(list)
                }
                else -> Unit
            }
        }

        observe(VM.updateTaskObservable) { res ->
            loadingDialog.showDialog(res is ResponseWrapper.Loading)
            when (res) {
                is ResponseWrapper.Success -> {
                    // On success the returned task is removed from the adapter directly instead of
                    // reloading the list.
                    if (res.data != null) tasksAdapter.removeItem(res.data as BookingTask)
                }
                else -> Unit
            }
        }

        observe(VM.completedTasksObservable) { setChart(it) }
    }

    /**
     * Example: totalTasks 5 and completedTasks 2 set the bar's max to 5, animate it to 2, and
     * format the label with 3.
     */
    private fun setChart(data: TasksChartDto) {
        binding.completedTasks.max = data.totalTasks
        binding.completedTasks.setProgressCompat(data.completedTasks, true)
        binding.completedTasksNumber.text =
            String.format(getString(R.string.tasks_to_complete), data.totalTasks - data.completedTasks)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code clears the application lock; resultCode and data are ignored.
        if (requestCode == TASK_CATEGORY_INTENT) {
            SelsanoApplication.instance.isLocked = false
        }
    }

    private fun setEmptyUI() {
        setData(emptyList())
    }

    private fun setData(taskListData: List<BookingTask>) {
        // Only tasks that have not been completed yet are listed
        val list = taskListData.filter { it.completedValue == null }

        with(binding) {
            // The empty view is visible whenever nothing is left after filtering, so a list whose
            // tasks are all completed also shows it.
            emptyTaskList.visibility = if (list.isNotEmpty()) View.GONE
            else View.VISIBLE

            // A fresh ArrayList copy is handed to the adapter's diff.
            tasksAdapter.diffItems(ArrayList(list))
        }
    }

    private fun launchReportActivity(task: BookingTask) {
        val intent = Intent(requireContext(), TaskReportActivity::class.java)
        intent.putExtra("TASK_ID", task.id)
        taskReportActivityResult.launch(intent)
    }

    private fun showTextDialog(bookingTask: BookingTask) {
        getDialogsFactory().showTextDialog(bookingTask) { enteredMessage ->
            val dto = CompletedTaskDto(bookingTask, enteredMessage)
            showTimePicker(dto)
        }
    }

    private fun showRadioDialog(bookingTask: BookingTask) {
        getDialogsFactory().showRadioDialog(bookingTask) { choice ->
            val dto = CompletedTaskDto(bookingTask, choice.id)
            showTimePicker(dto)
        }
    }

    private fun showNumbersDialog(bookingTask: BookingTask) {
        getDialogsFactory().showNumbersDialog(bookingTask) { value, unit ->
            val dto = CompletedTaskDto(bookingTask, value)
            dto.unitID = unit?.id
            showTimePicker(dto)
        }
    }

    private fun showCheckBoxDialog(bookingTask: BookingTask) {
        getDialogsFactory().showCheckBoxDialog(bookingTask) { checkedOptions ->
            val list = checkedOptions.map { it.id }
            val dto = CompletedTaskDto(bookingTask, list)
            showTimePicker(dto)
        }
    }

    private fun showBookingNotStartedDialog() {
        getDialogsFactory().showBookingNotStartedDialog()
    }

    fun showTimePicker(completedTaskDto: CompletedTaskDto) {
        // When hideOverrideTime is set, the picker is skipped and completedTime keeps the dto's
        // own value; otherwise the picker is limited by VM.bookingConstraints.
        if (completedTaskDto.bookingTask.hideOverrideTime) showDurationDialog(completedTaskDto)
        else getDialogsFactory().showUnformattedTimePicker(VM.bookingConstraints) {
            completedTaskDto.completedTime = it.time
            showDurationDialog(completedTaskDto)
        }
    }

    fun showDurationDialog(completedTaskDto: CompletedTaskDto) {
        // Without showDuration the task is submitted straight away.
        if (!completedTaskDto.bookingTask.showDuration) {
            VM.submitTask(completedTaskDto)
        } else {
            getDialogsFactory().showDurationDialog {
                // The text is parsed with toIntOrNull, so empty or non-numeric input submits a
                // null duration instead of failing.
                completedTaskDto.completedDuration = it.toIntOrNull()
                VM.submitTask(completedTaskDto)
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult compares against.
         */
        private const val TASK_CATEGORY_INTENT = 10004
        private const val TAG = "TaskFragment"
    }
}
