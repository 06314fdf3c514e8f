/*
 * Lists a booking's tasks in a RecyclerView and turns a tap on a row into a TasksClickEvent for
 * clickListener. Each row shows the task time and header. When instructions exist, a button hands
 * the task to viewInstructionsClickListener. On a tap the event is chosen in this order:
 * BookingNotStarted if the shared current booking starts more than an hour from now, then Report
 * for report tasks, otherwise the event that TaskActionsManager maps from the question type.
 */
package com.selsano.client.ui.main.booking.tasks

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.bookings.BookingDetailsFragment
import com.selsano.client.common.base.BaseRvAdapter
import com.selsano.client.common.ext.inflateRvView
import com.selsano.client.databinding.TaskListItemBinding
import com.selsano.client.model.consts.tasks.TaskType
import com.selsano.client.model.consts.tasks.TaskViewType
import com.selsano.client.model.events.tasks.TasksClickEvent
import com.selsano.client.model.network.responses.tasks.BookingTask

class TasksAdapter(
    private val clickListener: (TasksClickEvent) -> Unit,
    val viewInstructionsClickListener: (BookingTask) -> Unit
) : BaseRvAdapter<BookingTask, TasksAdapter.TasksViewHolder>() {

    private val TAG: String = javaClass.simpleName

    override fun onBindViewHolder(holder: TasksViewHolder, position: Int) {
        val item: BookingTask = items[position]
        holder.bindView(item)
    }

    /**
     * Identity is the id and bid, matching how removeItem finds a task.
     */
    override fun areItemsTheSame(oldItem: BookingTask, newItem: BookingTask): Boolean {
        return oldItem.id == newItem.id && oldItem.bid == newItem.bid
    }

    override fun areContentsTheSame(oldItem: BookingTask, newItem: BookingTask): Boolean {
        // checks displayed content
        return oldItem.taskTime == newItem.taskTime
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasksViewHolder {
        val taskView: View = parent.inflateRvView(R.layout.task_list_item)
        val taskItemViewHolder = TasksViewHolder(TaskListItemBinding.bind(taskView))

        taskItemViewHolder.binding.container.setOnClickListener {
            // -1 means the holder currently has no adapter position, for example while its row is
            // being removed, so the tap is ignored.
            if(taskItemViewHolder.absoluteAdapterPosition == -1) return@setOnClickListener
            // The task is looked up at tap time rather than captured at creation, because the
            // holder is reused for other positions.
            val task = items[taskItemViewHolder.absoluteAdapterPosition]
            // Reads the booking shared through BookingDetailsFragment, which must be set before
            // any row is tapped.
            val bookingStart = BookingDetailsFragment.currentBooking!!.bookingTimes.startDate
            if(TaskActionsManager.isTaskNotStarted(bookingStart)){
                clickListener.invoke(TasksClickEvent.BookingNotStarted.setTaskDto(task))
                return@setOnClickListener
            }
            val taskType = TaskType.getType(task.taskType)
            when(taskType) {
                TaskType.REPORT -> {
                    clickListener.invoke(TasksClickEvent.Report.setTaskDto(task))
                    return@setOnClickListener
                }
                else -> {
                    // A non-report task with no questionType produces no event.
                    val questionType = task.questionType ?: return@setOnClickListener
                    val type = TaskViewType.getType(questionType)
                    val event = TaskActionsManager.typeToClickEvent(type).setTaskDto(task)
                    clickListener.invoke(event)
                }
            }
        }

        return taskItemViewHolder
    }

    inner class TasksViewHolder(val binding: TaskListItemBinding): RecyclerView.ViewHolder(binding.root){

        fun bindView(bookingTask: BookingTask){
            binding.taskDue.text = bookingTask.taskTime
            binding.taskHeader.text = bookingTask.header

            binding.showInstructionsBtn.visibility = if(bookingTask.instructions.isNotEmpty()) View.VISIBLE else View.GONE

            // No listener is set for empty instructions; the button is hidden then, so a listener
            // left from an earlier bind on a reused holder cannot be tapped.
            if(bookingTask.instructions.isNotEmpty()){
                binding.showInstructionsBtn.setOnClickListener {
                    viewInstructionsClickListener.invoke(bookingTask)
                }
            }
        }
    }

    fun removeItem(taskDto: BookingTask) {
        // Matches on the same id and bid pair as areItemsTheSame. Only the first match is removed,
        // and a task that is not in the list changes nothing.
        val index = items.indexOfFirst { it.id == taskDto.id && it.bid == taskDto.bid }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
