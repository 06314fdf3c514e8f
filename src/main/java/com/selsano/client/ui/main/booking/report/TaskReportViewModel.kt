/*
 * Loads a booking task's sub-tasks into report UI items, keeps them in step with the user's
 * answers and conditional visibility, and saves or submits the answers. getTaskFor fills
 * bookingTask and reportsUiList from the offline tasks gateway, then updateUI posts the visible
 * items. onTaskUpdated swaps in an edited sub-task, posts its error and recomputes visibility.
 * Save and submit first update the task locally, then turn the answers into Moshi JSON held in
 * RealmTaskReportData, store them offline, and pass them to the online or offline gateway by
 * network state, posting each result. getTaskFor must have loaded a task first, or save and submit
 * only log and return.
 */
package com.selsano.client.ui.main.booking.report

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.gateway.OfflineReportTaskGateway
import com.selsano.client.gateway.OnlineReportTaskGateway
import com.selsano.client.gateway.ReportTasksGateway
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.interactor.conditionals.ReportTasksConditionalInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.consts.tasks.ReportType
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.dto.report.ReportUiDto
import com.selsano.client.model.network.requests.tasks.TaskReportRequest
import com.selsano.client.model.network.responses.tasks.BookingSubTask
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.model.realm.RealmTaskReportData
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TaskReportViewModel : ViewModel() {

    /**
     * Both gateways come from ServiceConsolidator and may be null; a null gateway means its flow
     * is never launched and no result is posted.
     */
    val offlineTaskReportsGateway: OfflineReportTaskGateway? = ServiceConsolidator.offlineReportsTaskGateway
    val onlineTaskReportsGateway: OnlineReportTaskGateway? = ServiceConsolidator.onlineReportsTaskGateway

    private val TAG = javaClass.simpleName

    /**
     * Holds every item, hidden ones too, while taskObservable gets only the visible subset; it is
     * cleared and refilled by getTaskFor and changed in place by onTaskUpdatedInternal and
     * updateUI.
     */
    private val reportsUiList = arrayListOf<ReportUiDto>()
    /**
     * Set only by getTaskFor; its sub-task list is replaced by onTaskUpdatedInternal and its
     * completion fields are set by onSubmitClicked.
     */
    var bookingTask: BookingTask? = null
        private set

    private val _taskObservable = MutableLiveData<List<ReportUiDto>>()
    val taskObservable: LiveData<List<ReportUiDto>> = _taskObservable.asLiveData()

    private val _taskUpdateObservable = MutableLiveData<ResponseWrapper<List<RealmTaskReportData>>>()
    val taskUpdateObservable: LiveData<ResponseWrapper<List<RealmTaskReportData>>> = _taskUpdateObservable.asLiveData()

    private val _taskSubmitObservable = MutableLiveData<ResponseWrapper<RealmTaskReportData>>()
    val taskSubmitObservable: LiveData<ResponseWrapper<RealmTaskReportData>> = _taskSubmitObservable.asLiveData()


    /**
     * Pairs a sub-task header with its error message; null is posted when the edited item has no
     * error.
     */
    private val _taskUpdateErrorObservable = MutableLiveData<Pair<String, String>>()
    val taskUpdateErrorObservable: LiveData<Pair<String, String>> = _taskUpdateErrorObservable.asLiveData()


    /**
     * Save changes to [BookingTask] and related queries
     * */
    fun onSaveClick() {
        val booking = bookingTask
        if (booking == null) {
            Log.e(TAG, "Booking task is null")
            return
        }

        // Loading is posted before anything else; if the offline gateway is null, nothing else is
        // posted afterwards.
        _taskUpdateObservable.postValue(ResponseWrapper.Loading)

        //Save the booking task object first so that changes are maintained
        offlineTaskReportsGateway?.updateTaskLocally(booking)?.onEach { result ->
            if (result is ResponseWrapper.Success) {
                // Only a Success result moves on to storing the requests; other results are
                // ignored here, so observers see only the earlier Loading.
                saveTask(bookingTask = booking)
            }
        }?.launchIn(viewModelScope)
    }


    private fun saveTask(bookingTask: BookingTask) {
        //Store the task requests locally first
        val submitTaskRequestBodies = getSaveActionBodies(bookingTask = bookingTask).map {
            // Each request becomes JSON so it can be kept in Realm and sent later.
            RealmTaskReportData(contents = SelsanoApplication.moshi.adapter(TaskReportRequest::class.java)
                    .toJson(it))
        }
        offlineTaskReportsGateway?.saveTaskRequestDetails(submitTaskRequestBodies)
                ?.onEach { result ->
                    if (result is ResponseWrapper.Success) {
                        //Send through the online gateway when connected, otherwise through the offline one
                        ServiceConsolidator.checkNetworkStatus({
                            enqueueUpdateRequests(submitTaskRequestBodies, onlineTaskReportsGateway)
                        }, {
                            enqueueUpdateRequests(submitTaskRequestBodies, offlineTaskReportsGateway)
                        })
                    }
                }?.launchIn(viewModelScope)
    }


    /**
     * Every result the gateway emits, Loading and failures included, is posted to
     * taskUpdateObservable.
     */
    fun enqueueUpdateRequests(saveActionBodies: List<RealmTaskReportData>, reportTaskGateway: ReportTasksGateway?) {
        reportTaskGateway?.saveReport(saveActionBodies)
                ?.onEach {
                    _taskUpdateObservable.postValue(it)
                }?.launchIn(viewModelScope)
    }


    /**
     * Only answered sub-tasks give a request, each marked isSubmit false and tied to the booking
     * by id; three sub-tasks with one null completedValue give two requests.
     */
    private fun getSaveActionBodies(bookingTask: BookingTask): MutableList<TaskReportRequest> {
        return bookingTask.subSubTasks.filter {
            it.completedValue != null
        }.map {
            // An "N/A" answer clears the unit on the sub-task object itself, so bookingTask keeps
            // that change too.
            if (it.completedValue == "N/A") {
                it.completedUnitId = null
            }
            TaskReportRequest(completedUnitId = it.completedUnitId,
                    completedValue = it.completedValue,
                    subtaskId = it.id, id = bookingTask.id,
                    completedDuration = it.completedDuration,
                    isSubmit = false)
        }.toMutableList()
    }


    /**
     * Time and duration may be null; they are written onto the task before the location lookup or
     * any storage.
     */
    fun onSubmitClicked(time: Date?, duration: Double?) {
        val booking = bookingTask
        if (booking == null) {
            Log.e(TAG, "Booking task is null")
            return
        }

        //Update the completed time, value and duration
        booking.completedTime = time
        booking.completedValue = "completed"
        booking.completedDuration = duration

        _taskSubmitObservable.postValue(ResponseWrapper.Loading)
        // A failed location lookup is only logged; the submission goes on with a null location, so
        // the request has no GPS coordinates.
        LocationInteractor().getCurrentLocation { location, exception ->
            exception?.let {
                Log.e(TAG, "Unable to get location when submitting task ${it.logMessage}")
            }

            offlineTaskReportsGateway?.updateTaskLocally(booking)?.onEach { result ->
                if (result is ResponseWrapper.Success) {
                    //Send through the online gateway when connected, otherwise through the offline one
                    ServiceConsolidator.checkNetworkStatus({
                        //Online state
                        submitTask(booking, location, onlineTaskReportsGateway)
                    }, {
                        //Offline state
                        submitTask(booking, location, offlineTaskReportsGateway)
                    })
                }
            }?.launchIn(viewModelScope)
        }
    }

    fun submitTask(bookingTask: BookingTask, location: Location?, reportTasksGateway: ReportTasksGateway?) {
        //Store the task requests locally first
        val saveActionBodies = getSaveActionBodies(bookingTask = bookingTask).map {
            RealmTaskReportData(contents = SelsanoApplication.moshi.adapter(TaskReportRequest::class.java)
                    .toJson(it))
        }
        val submitTaskRequest = getSubmitTaskRequestBody(bookingTask = bookingTask, location = location)
        val submitTaskRequestEntity = RealmTaskReportData(contents = SelsanoApplication.moshi.adapter(TaskReportRequest::class.java)
                .toJson(submitTaskRequest))
        // The submit entity comes first and the save bodies follow, and all are stored in one
        // offline batch.
        val saveEntities = arrayListOf<RealmTaskReportData>().apply {
            add(submitTaskRequestEntity)
            addAll(saveActionBodies)
        }
        offlineTaskReportsGateway?.saveTaskRequestDetails(saveEntities)
                ?.onEach { result ->
                    if (result is ResponseWrapper.Success) {
                        // The save bodies and the submit entity are passed separately, so the
                        // gateway gets the answers apart from the completion request.
                        enqueueSubmitReportRequests(saveActionBodies, submitTaskRequestEntity, reportTasksGateway)
                    }
                }?.launchIn(viewModelScope)
    }


    /**
     * Carries only the booking id, completedTime, isSubmit true and, when a location exists, the
     * coordinates as latitude then longitude.
     */
    private fun getSubmitTaskRequestBody(bookingTask: BookingTask, location: Location?): TaskReportRequest {
        //Mark the task as complete
        return TaskReportRequest(id = bookingTask.id, completedTime = bookingTask.completedTime,
                isSubmit = true, gpsCoords = location?.let {
            arrayListOf(it.latitude, it.longitude)
        })
    }

    private fun enqueueSubmitReportRequests(saveEntities: List<RealmTaskReportData>,
                                            submitEntity: RealmTaskReportData,
                                            reportTasksGateway: ReportTasksGateway?) {

        reportTasksGateway?.submitReport(saveEntities, submitEntity)
                ?.onEach { result ->
                    _taskSubmitObservable.postValue(result)
                }?.launchIn(viewModelScope)
    }


    /**
     * User interacted with the UI and the question can be answered for the [BookingSubTask]
     */
    fun onTaskUpdated(reportUiDto: ReportUiDto) {
        // The steps run in order in one coroutine, so visibility is worked out from the answer
        // that was just merged in.
        viewModelScope.launch {
            onTaskUpdatedInternal(reportUiDto)

            checkErrorFor(reportUiDto)

            updateUI()
        }
    }

    /**
     * A null message gives a null pair, which clears the previous error for observers.
     */
    private fun checkErrorFor(reportUiDto: ReportUiDto) {
        val data = reportUiDto.errorMessage?.let {
            Pair(reportUiDto.subtask.header, it)
        }
        _taskUpdateErrorObservable.postValue(data)
    }

    private  suspend fun onTaskUpdatedInternal(it: ReportUiDto) {
        // Running on Main keeps the changes to bookingTask and reportsUiList on the same thread as
        // updateUI.
        withContext(Dispatchers.Main) {
            //Update the report task
            val subTasks = bookingTask?.subSubTasks ?: arrayListOf()
            if (subTasks.isNotEmpty()) {
                val updatedSubTask = it.subtask
                // A copy is edited by id and assigned back, so getSaveActionBodies later reads the
                // edited sub-task.
                val mutableList = subTasks.toMutableList()
                val indexOf = mutableList.indexOfFirst { it.id == updatedSubTask.id }
                mutableList[indexOf] = updatedSubTask
                bookingTask?.subSubTasks = mutableList

                //Get the index of that element in the reports list
                val indexOfReport = reportsUiList.indexOfFirst { updatedSubTask.id == it.subtask.id }
                if (indexOfReport != -1) {
                    val reportUiDto = reportsUiList[indexOf]
                    reportUiDto.apply {
                        this.subtask = updatedSubTask
                        this.errorMessage = it.errorMessage
                    }
                }
            }
        }
    }


    /**
     * For each item, the interactor may return options, and each option shows or hides the items
     * whose ids it lists according to conditionMet. Example: an option with conditionMet false
     * listing q2 hides q2's item and sets its answer to an empty value and its unit to null.
     */
    private suspend fun updateUI(): List<ReportUiDto> = withContext(Dispatchers.Main) {
        //Check what needs to be disabled
        //Loop through the report sub-tasks
        val conditionalInteractor = ReportTasksConditionalInteractor()
        reportsUiList.forEach {
            val conditionOptions = conditionalInteractor.checkConditionsApplyFor(it.subtask)
            if (conditionOptions != null) {
                conditionOptions.forEach { option ->
                    val relatedQuestionIds = option.relatedQuestionIds

                    relatedQuestionIds.forEach { qID ->
                        val dto = reportsUiList.firstOrNull { it.subtask.id == qID }
                        if (dto != null) {
                            //Get the current value selected
                            val reportType = dto.reportType

                            if (!option.conditionMet) {
                                //Till it's not available, set empty values. This ensures that unseen items don't have values selected for them
                                dto.subtask.completedValue = if (reportType == ReportType.CHECKBOX) {
                                    arrayListOf<String>()
                                } else {
                                    ""
                                }
                                dto.subtask.completedUnitId = null
                            }
                            dto.isVisible = option.conditionMet
                            // The divider is turned off for every item an option touches, whether
                            // it ends up shown or hidden.
                            dto.hasDivider = false
                        }
                    }
                }
            }
        }
        // The same visible list is posted and returned.
        val filter = reportsUiList.filter {
            it.isVisible
        }
        _taskObservable.postValue(filter)
        return@withContext filter
    }


    /**
     * Get Single task for [taskID]
     * */
    fun getTaskFor(taskID: String) {
        // The list is cleared before loading so items from a previous call do not remain.
        reportsUiList.clear()
        ServiceConsolidator.offlineTasksGateway
                ?.getSingleTaskFor(taskID = taskID)
                ?.onEach { response ->
                    bookingTask = response.data
                    val subTasks = response.data?.subSubTasks
                    // Ids named in any condition's questionIdsToShow start hidden until updateUI
                    // evaluates the conditions.
                    val hiddenQuestions = subTasks?.flatMap {
                        it.conditions?.map {
                            it.questionIdsToShow
                        }?.flatten() ?: arrayListOf()
                    } ?: arrayListOf()

                    if (subTasks != null) {
                        subTasks.forEach {
                            if (it.questionType == null) {
                                Log.e(TAG, "Question type for ${it.id} = null")
                                // This leaves the whole emission: items added so far stay in the
                                // list, the rest are skipped and updateUI does not run for it.
                                return@onEach
                            }

                            val reportType = ReportType.getType(it.questionType)
                            val dto = ReportUiDto(subtask = it,
                                    reportType = reportType,
                                    isVisible = !hiddenQuestions.contains(it.id))

                            reportsUiList.add(dto)
                        }
                        // The onEach block is a suspending lambda, so the suspending updateUI can
                        // be called directly here.
                        updateUI()
                    }
                }?.launchIn(viewModelScope)
    }


}
