/*
 * Holds a caregiver's weekly availability for one screen: loads it from the gateway, keeps each
 * day's time ranges in a per-day map, and sends the edited result back. Loading or saving rebuilds
 * the map from the response and selects today's day. Adding, editing or deleting a range acts on
 * the currently selected day. Validation stores a result per day and then posts one status with
 * the ring colours and the weekly-hours error. Weekly hours and notes are kept apart from the
 * server copy until publish, so unsaved changes can be detected.
 */
package com.selsano.client.ui.main.availability

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selsano.client.R
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.common.helpers.AvailabilityValidationHelper
import com.selsano.client.interactor.availability.AvailabilityGateway
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.consts.availability.AvailabilityDay
import com.selsano.client.model.consts.availability.AvailabilityValidation
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.dto.AvailabilityDto
import com.selsano.client.model.local.dto.DailyAvailabilityDto
import com.selsano.client.model.local.preferences.organization.OrganizationPreferences
import com.selsano.client.model.network.responses.availability.CaregiverAvailability
import com.selsano.client.model.network.responses.availability.DailyAvailability

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AvailabilityViewModel: ViewModel() {
    private val interactor = ServiceConsolidator.createNetworkRequestableObject(AvailabilityGateway::class)

    /**
     * Items whose dailyAvailability is set came from the server; items without it were added
     * locally and count as unsaved changes.
     */
    internal val availabilityDaysMap = HashMap<AvailabilityDay, ArrayList<DailyAvailabilityDto>>()

    /**
     * Assigned only inside onDaySelected's coroutine, so addItem, updateItem and deleteItem throw
     * until a day has been selected.
     */
    internal lateinit var currentSelectedDay: AvailabilityDay
    private lateinit var previousSelectedDay: AvailabilityDay
    /**
     * Null means no value or an entry that is not a whole number; validateHours receives the null
     * as is.
     */
    private var totalHours: Int? = null
    private var notes: String? = null
    private lateinit var caregiverAvailability: CaregiverAvailability

    private val errorsMap = HashMap<AvailabilityDay, AvailabilityValidation>()

    private val _readOnlyViewObservable = MutableLiveData<Boolean?>()
    val readOnlyViewObservable = _readOnlyViewObservable.asLiveData()

    internal val _selectedDayObservable = MutableLiveData<AvailabilityDto>()
    val selectedDayObservable = _selectedDayObservable.asLiveData()

    internal val _getAvailabilityObserver = MutableLiveData<ResponseWrapper<CaregiverAvailability?>?>()
    val getAvailabilityObserver = _getAvailabilityObserver.asLiveData()

    private val _availabilityValidationErrorObserver = MutableLiveData<AvaliabilityUiStatus>()
    val availabilityUiStatusObserver = _availabilityValidationErrorObserver.asLiveData()

    private val _saveResponseObservable = MutableLiveData<ResponseWrapper<CaregiverAvailability?>?>()
    val saveResponseObservable = _saveResponseObservable.asLiveData()

    private val _totalHoursChangeObserver = MutableLiveData<Int>()
    val totalHoursChangeObserver = _totalHoursChangeObserver.asLiveData()

    init {
        // If no organization preferences exist, no read-only value is ever posted.
        OrganizationPreferences.getPreferences()?.let { setReadOnly(it.disableEditingAvailability ?: false) }
    }

    /**
     * The new range is not validated here; its day is checked on the next edit, delete or day
     * change.
     */
    fun addItem(dailyAvailabilityDto: DailyAvailabilityDto) {
        val items = availabilityDaysMap[currentSelectedDay] ?: arrayListOf()
        items.add(dailyAvailabilityDto)
        availabilityDaysMap[currentSelectedDay] = items
    }

    fun updateItem(dailyAvailabilityDto: DailyAvailabilityDto) {
        val items = availabilityDaysMap[currentSelectedDay] ?: arrayListOf()
        // An objectID with no match leaves the list as it was, but the list is still written back
        // under the day.
        val oldItemIndex = items.indexOfFirst { it.objectID == dailyAvailabilityDto.objectID }
        if (oldItemIndex != -1) {
            items[oldItemIndex] = dailyAvailabilityDto
        }

        availabilityDaysMap[currentSelectedDay] = items

        viewModelScope.launch {
            // The day is revalidated only once the range has both a start and an end, taking
            // either the local value or the server value; half-filled ranges do not turn the ring
            // red.
            if ((dailyAvailabilityDto.startTime != null || dailyAvailabilityDto.dailyAvailability?.startTime != null)
                && (dailyAvailabilityDto.endTime != null || dailyAvailabilityDto.dailyAvailability?.endTime != null)) {
                validateDay(currentSelectedDay)
                _selectedDayObservable.postValue(AvailabilityDto(currentSelectedDay, availabilityDaysMap[currentSelectedDay] ?:
                arrayListOf()))
            }
        }
    }

    fun deleteItem(dailyAvailabilityDto: DailyAvailabilityDto) {
        val items = availabilityDaysMap[currentSelectedDay] ?: arrayListOf()
        val oldItemIndex = items.indexOfFirst { it.objectID == dailyAvailabilityDto.objectID }
        if (oldItemIndex != -1) {
            items.removeAt(oldItemIndex)
        }
        availabilityDaysMap[currentSelectedDay] = items

        viewModelScope.launch {
            validateDay(currentSelectedDay)
            _selectedDayObservable.postValue(AvailabilityDto(currentSelectedDay, availabilityDaysMap[currentSelectedDay]
                ?: arrayListOf()))
        }
    }

    fun onDaySelected(tag: String) {
        // Throws NoSuchElementException if the tag is not an enum name.
        val daySelected = AvailabilityDay.values().first { it.name == tag }
        viewModelScope.launch {
            // Revalidating the day being left records its final state, so its ring colour stays
            // correct after the switch.
            if (::currentSelectedDay.isInitialized) {
                previousSelectedDay = currentSelectedDay
                validateDay(previousSelectedDay) // validate on day change
            }
            currentSelectedDay = daySelected

            validateDay(currentSelectedDay) // validate on day change 
            _selectedDayObservable.postValue(AvailabilityDto(currentSelectedDay, availabilityDaysMap[currentSelectedDay]
                ?: arrayListOf()))
        }
    }

    fun getAvailability() {
        viewModelScope.launch {
            // Every wrapper is posted, not only successes; the map is rebuilt only from a
            // successful response.
            interactor?.getAvailability()?.collect {
                _getAvailabilityObserver.postValue(it)
                if (it is ResponseWrapper.Success) {
                    parseAvailability(it.data)
                }
            }
        }
    }

    fun publishToPortal() {
        // Nothing has been loaded yet, so there is no server copy to merge with.
        if (!::caregiverAvailability.isInitialized) {
            _saveResponseObservable.postValue(ResponseWrapper.Failure())
            return
        }
        // Ranges missing a start or end are dropped. A local start or end overrides the server
        // value, and the server id is kept so existing entries can be matched.
        val newAvailability: List<DailyAvailability> = availabilityDaysMap.flatMap { (day, daily) ->
            daily.filter { (it.startTime ?: it.dailyAvailability?.startTime) != null && (it.endTime ?: it.dailyAvailability?.endTime) != null }.map {
                DailyAvailability(day.apiDay, it.endTime ?: it.dailyAvailability?.endTime!!, it.dailyAvailability?.id, it.startTime ?: it.dailyAvailability?.startTime!!)
            }
        }
        // Hours are sent only when they differ from the truncated server value. For example,
        // server 37.5 with totalHours 37 keeps 37.5, while 38 is sent as 38.0. Null notes fall
        // back to the server notes.
        val availability = CaregiverAvailability(newAvailability, totalHours?.takeIf { it != caregiverAvailability.hoursPerWeek?.toInt() }?.toDouble() ?: caregiverAvailability.hoursPerWeek, notes
                ?: caregiverAvailability.notes)
        interactor?.setAvailability(availability)?.onEach {
            _saveResponseObservable.postValue(it)
            if (it is ResponseWrapper.Success) {
                parseAvailability(it.data)
            }
        }?.launchIn(viewModelScope)
    }

    private fun parseAvailability(data: CaregiverAvailability?, isUpdatingData: Boolean = true) {
        // Also makes caregiverAvailability initialized, which publishToPortal and
        // unsavedChangesExist require.
        caregiverAvailability = data ?: CaregiverAvailability()

        availabilityDaysMap.clear()
        errorsMap.clear()

        totalHours = caregiverAvailability.hoursPerWeek?.toInt()
        caregiverAvailability.availability.groupBy { it.dayOfWeek }.forEach {
            // Assumes every entry has a non-null dayOfWeek.
            availabilityDaysMap[AvailabilityDay.getDay(it.key!!)] =
                    ArrayList(it.value.map { DailyAvailabilityDto(dailyAvailability = it) })
        }
        if (isUpdatingData) {
            // Calendar.DAY_OF_WEEK runs from 1 to 7, so getDay receives 0 to 6.
            val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            // onDaySelected looks the tag up by enum name, so this relies on toString returning
            // that name.
            onDaySelected(AvailabilityDay.getDay(day - 1).toString())
        }
    }

    fun incrementHour() {
        // With no hours set, the first increment gives 1.
        totalHours = (totalHours ?: 0) + 1
        _totalHoursChangeObserver.postValue(totalHours!!)
        updateUiForErrors()
    }

    fun decrementHour() {
        totalHours = (totalHours ?: 0)
        // Clamped at zero. For example, 3 becomes 2, while 0 or null stays 0.
        totalHours = if (totalHours!! > 0) {
            totalHours!! - 1
        } else {
            totalHours
        }
        _totalHoursChangeObserver.postValue(totalHours!!)
        updateUiForErrors()
    }

    internal suspend fun validateDay(availabilityDay: AvailabilityDay) {
        // The helper checks a copy of the day's list, so items added or deleted while it runs stay
        // in the list; its result is recorded per day for the ring colours.
        withContext(Dispatchers.Main) {
            val dayAvailability = availabilityDaysMap[availabilityDay] ?: arrayListOf()
            val validationResult = AvailabilityValidationHelper.validateTimeRanges(ArrayList(dayAvailability))
            errorsMap[availabilityDay] = validationResult.first
            availabilityDaysMap[availabilityDay] = dayAvailability
            updateUiForErrors()
        }
    }

    /**
     * Only days validated since the last load have a ring colour. The status counts as error-free
     * only when there is no hour error and no day is INVALID.
     */
    private fun updateUiForErrors() {
        val hourError: Int? = AvailabilityValidationHelper.validateHours(totalHours)
        val invalidDays = arrayListOf<AvailabilityValidation>()
        val dayRingColors = errorsMap.map { (day, error) ->
            if (error == AvailabilityValidation.INVALID) {
                invalidDays.add(error)
            }
            day to getRingColor(error)
        }

        val hasErrors: Boolean = (hourError != null || invalidDays.isNotEmpty())

        _availabilityValidationErrorObserver.postValue(AvaliabilityUiStatus(hourError, dayRingColors, !hasErrors))
    }

    fun setNotes(newNote: String) {
        notes = newNote
    }

    fun setHour(newTotalHours: String?) {
        // A null input leaves the hours unchanged. Text that is not a number clears them to null.
        if (newTotalHours == null) {
            return
        }
        totalHours = newTotalHours.toIntOrNull()
        updateUiForErrors()
    }

    private fun getRingColor(availabilityValidation: AvailabilityValidation): Int = when (availabilityValidation) {
        AvailabilityValidation.VALID -> R.color.green
        AvailabilityValidation.INVALID -> R.color.red
        AvailabilityValidation.UNMODIFIED -> R.color.darker_gray
    }

    fun unsavedChangesExist(): Boolean {
        // Before any load there is nothing to compare against, so no changes are reported.
        if (!::caregiverAvailability.isInitialized) {
            return false
        }
        val serverHours: Double? = caregiverAvailability.hoursPerWeek
        // Hours compare as whole numbers. For example, server 40.7 against 40 is not a change, and
        // null local hours never count.
        if (serverHours?.toInt() != totalHours && totalHours != null) {
            return true
        }

        if (caregiverAvailability.notes != notes && notes != null) {
            return true
        }
        // Only locally added ranges are detected here; they are the only items without
        // dailyAvailability.
        val hasUnsavedChangesToAvailability = availabilityDaysMap.values.any { it.any { it.dailyAvailability == null } }
        return hasUnsavedChangesToAvailability
    }

    fun setReadOnly(isReadOnly: Boolean) {
        _readOnlyViewObservable.postValue(!isReadOnly)
    }

    companion object {
        val TAG = "AvailabilityViewModel"
    }
}
