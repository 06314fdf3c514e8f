/*
 * Loads a booking's tasks from local storage first, falls back to the network gateway when the
 * local read fails, and caches network results back into local storage. Results go out through
 * LiveData. A completed/total task count feeds a chart observable and goes up when a task syncs or
 * a report is filed. Submitting a task writes it to the task, gets the device location, updates
 * local storage, then syncs through the online or offline gateway depending on network status.
 * setCurrentBooking must run before getTasks, bookingConstraints or updateReportTaskStatus, since
 * reading the lateinit booking unset throws.
 */
package com.selsano.client.ui.main.booking.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selsano.client.Log
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.gateway.OfflineTaskGateway
import com.selsano.client.gateway.OnlineTaskGateway
import com.selsano.client.gateway.TasksGateway
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.dto.tasks.CompletedTaskDto
import com.selsano.client.model.local.dto.tasks.TasksChartDto
import com.selsano.client.model.network.requests.tasks.SubmitTaskRequest
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.tasks.BookingTask

import java.time.Instant
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TasksViewModel : ViewModel() {

    /**
     * Holds local results only; network results go to _onlineTasksObservable instead, so observers
     * of the local list never see network emissions.
     */
    private val _tasksObservable = MutableLiveData<ResponseWrapper<List<BookingTask>>>()
    private val _onlineTasksObservable = MutableLiveData<ResponseWrapper<List<BookingTask>>>()
    private val _completedTasksObservable = MutableLiveData<TasksChartDto>()

    val tasksObservable: LiveData<ResponseWrapper<List<BookingTask>>>
        get() = _tasksObservable.asLiveData()
    val onlineTasksObservable: LiveData<ResponseWrapper<List<BookingTask>>>
        get() = _onlineTasksObservable.asLiveData()
    val completedTasksObservable = _completedTasksObservable.asLiveData()
    private val _updateTaskObservable = MutableLiveData<ResponseWrapper<BookingTask>>()
    val updateTaskObservable: LiveData<ResponseWrapper<BookingTask>>
        get() = _updateTaskObservable.asLiveData()
    lateinit var booking: Booking
        private set

    private val offlineGateway = ServiceConsolidator.offlineTasksGateway
    private val onlineGateway = ServiceConsolidator.onlineTasksGateway
    var completedTasks: Int = 0
        private set
    /**
     * Set only from a successful task list; sync and report successes raise completedTasks without
     * touching it.
     */
    private var totalTasks: Int = 0
    fun getTasks() {
        val bookingId = booking.id
        _tasksObservable.postValue(ResponseWrapper.Loading)
        // Only a successful result with non-null data is posted; Loading and null-data results are
        // dropped. A Failure starts a separate network collection, so each Failure emission
        // launches another one.
        offlineGateway?.getTasksFor(bookingId)?.onEach {
            if (it is ResponseWrapper.Success && it.data != null) {
                _tasksObservable.postValue(it)
                updateChart(it)
            } else if (it is ResponseWrapper.Failure) {
                // If we hit an error fetching local data then try fetching from network
                getTasksOnline(bookingId)
            }
        }?.launchIn(viewModelScope)
    }

    private fun getTasksOnline(bookingId: String) {
        // Every emission, including Loading and Failure, is posted as is. Only successful data is
        // written to local storage, and updateChart ignores anything else.
        onlineGateway?.getTasksFor(bookingId)?.onEach {
            _onlineTasksObservable.postValue(it)
            if (it is ResponseWrapper.Success && it.data != null) {
                offlineGateway?.storeTasks(it.data)
            }
            updateChart(it)
        }?.launchIn(viewModelScope)
    }

    /**
     * Clamps the current time into the booking window. For a 09:00–17:00 booking, 12:00 stays
     * 12:00, 08:00 becomes 09:00 and 18:00 becomes 17:00. The comparisons are strict, so at
     * exactly a boundary no branch runs and the calendar keeps the current time it was created
     * with.
     */
    val bookingConstraints: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val bookingTimes = booking.bookingTimes
            val time = Date.from(Instant.now())
            if (time.after(bookingTimes.startDate) && time.before(bookingTimes.endDate)) {
                calendar.time = time
            } else if (time.before(bookingTimes.startDate)) {
                calendar.time = bookingTimes.startDate
            } else if (time.after(bookingTimes.endDate)) {
                calendar.time = bookingTimes.endDate
            }
            return calendar
        }

    private fun updateChart(responseWrapper: ResponseWrapper<List<BookingTask>>) {
        viewModelScope.launch {
            if (responseWrapper is ResponseWrapper.Success && responseWrapper.data != null) {
                val tasks: List<BookingTask> = responseWrapper.data
                totalTasks = tasks.size
                // A task counts as completed when completedValue is non-null. With five tasks, two
                // of which have a value, the chart gets 2 of 5.
                completedTasks = tasks.count { it.completedValue != null }
                updateChart()
            }
        }
    }

    internal fun updateChart() {
        // postValue lets this run from any thread. It publishes whatever the two counters hold at
        // that moment.
        _completedTasksObservable.postValue(TasksChartDto(completedTasks, totalTasks))
    }

    /**
     * Changes the count without posting the chart; call updateChart afterwards to publish it.
     */
    fun setCompletedTasksCompat(count: Int) {
        completedTasks = count
    }

    fun submitTask(completedTaskDto: CompletedTaskDto) {
        val bookingTask = completedTaskDto.bookingTask

        // For "N/A" the unit is cleared, so the stored value is just "N/A" and the request carries
        // no unit.
        if (completedTaskDto.completedValue == "N/A") {
            completedTaskDto.unitID = null
        }

        // A value of 12 with unit kg becomes "12 kg"; with no unit it stays "12".
        bookingTask.completedValue = completedTaskDto.completedValue.toString() +
            (completedTaskDto.unitID?.let { " $it" } ?: "")
        bookingTask.completedTime = completedTaskDto.completedTime
        // Update task in local storage, if it was successful continue

        _updateTaskObservable.postValue(ResponseWrapper.Loading)

        // A location error is only logged; the submission still goes ahead with a null location.
        LocationInteractor().getCurrentLocation { location, error ->
            if (error != null) Log.e(
                "TaskViewModel",
                "Unable to get location when submitting task " + error.logMessage
            )
            // When present, the location is sent as a two-element list in latitude, longitude
            // order.
            val locationParam: ArrayList<Double>? =
                if (location != null) arrayListOf(location.latitude, location.longitude) else null
            val submitTaskRequest = SubmitTaskRequest(
                completedTaskDto.completedDuration,
                null,
                completedTaskDto.completedTime,
                completedTaskDto.unitID,
                completedTaskDto.completedValue,
                locationParam,
                bookingTask.id
            )
            updateTask(bookingTask, submitTaskRequest)
        }
    }

    internal fun updateTask(bookingTask: BookingTask, submitTaskRequest: SubmitTaskRequest) {
        viewModelScope.launch {
            // Sync happens only after the local write succeeds. Other emissions from the local
            // update are ignored, so updateTaskObservable keeps showing Loading.
            offlineGateway?.updateTask(bookingTask)?.collect {
                if (it is ResponseWrapper.Success) {
                    // So far we've updated local storage, now check if we
                    // still have network access
                    ServiceConsolidator.checkNetworkStatus({
                        syncTask(bookingTask, submitTaskRequest, onlineGateway)
                    }) {
                        // Else keep local storage and wait for connection to restore
                        syncTask(bookingTask, submitTaskRequest, offlineGateway)
                    }
                }
            }
        }
    }

    /**
     * Maps sync emissions onto updateTaskObservable: Failure is passed on and Loading is
     * re-posted. Success first bumps the counts and only then posts the updated task, so the chart
     * is current when observers see success.
     */
    internal fun syncTask(
        bookingTask: BookingTask,
        submitTaskRequest: SubmitTaskRequest,
        gateway: TasksGateway?
    ) {
        // The booking count to raise is taken from the task's bid, not from the current booking.
        val bookingId = bookingTask.bid
        gateway?.syncTask(submitTaskRequest)?.onEach {
            if (it is ResponseWrapper.Failure) {
                _updateTaskObservable.postValue(it)
            } else if (it == ResponseWrapper.Loading) {
                _updateTaskObservable.postValue(ResponseWrapper.Loading)
            } else if (it is ResponseWrapper.Success) {
                this.onTaskSyncSuccess(bookingId)
                _updateTaskObservable.postValue(ResponseWrapper.Success(bookingTask))
            }
        }?.launchIn(viewModelScope)
    }

    /**
     * Called when a task is successfully synced.
     */
    private fun onTaskSyncSuccess(bookingId: String) {

        // The total is unchanged, so the chart moves from, for example, 2 of 5 to 3 of 5.
        completedTasks++
        updateChart()

        // We've successfully completed a task - update the booking count locally:
        this.incrementCompletedTaskCountForBooking(bookingId)
    }

    private fun incrementCompletedTaskCountForBooking(bookingId: String) {
        val bookingGateway =
            ServiceConsolidator.offlineBookingGateway

        // Without an offline booking gateway, the booking's stored count is not raised; the
        // failure is only logged.
        if (bookingGateway != null) {
            bookingGateway.incrementCompletedTaskCountForBooking(bookingId)
        } else {
            Log.e(
                "TaskViewModel",
                "Unable to increment completed task count for booking, booking gateway is null.  "
            )
        }
    }

    fun updateReportTaskStatus(taskID: String?) {
        // A null id changes nothing. Otherwise this makes the same count update as a sync success,
        // but for the current booking, so booking must be set.
        if (taskID != null) {
            this.completedTasks++
            this.updateChart()
            this.incrementCompletedTaskCountForBooking(this.booking.id)
        }
    }

    fun setCurrentBooking(booking: Booking) {
        this.booking = booking
    }

    fun isCurrentBookingSet(): Boolean {
        // Lets callers check the lateinit booking before anything reads it.
        return this::booking.isInitialized
    }

    companion object {
        private const val TAG = "TaskViewModel"
    }
}
