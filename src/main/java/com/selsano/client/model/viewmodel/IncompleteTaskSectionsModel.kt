/*
 * Loads bookings with incomplete tasks through the landing gateway and publishes them as LiveData,
 * raising the inherited loading state around the request. An error publishes null instead of the
 * data.
 */
package com.selsano.client.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selsano.client.Log
import com.selsano.client.gateway.OnlineLandingGateway
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.UIState
import com.selsano.client.model.network.responses.landing.IncompleteTaskSectionsResponse

class IncompleteTaskSectionsModel: UIStateViewModel() {

    companion object {
        private const val TAG = "IncompleteTaskSectionsModel"
    }

    private val mutableIncompleteTaskSections = MutableLiveData<IncompleteTaskSectionsResponse?>()
    val incompleteTaskSections: LiveData<IncompleteTaskSectionsResponse?>
        get() = mutableIncompleteTaskSections

    fun fetchIncompleteTaskSections() {
        // If the consolidator yields nothing that casts to OnlineLandingGateway, the method
        // returns before the loading flag is raised, so no state changes at all.
        val gateway = ServiceConsolidator.createNetworkRequestableObject(
            OnlineLandingGateway::class) as? OnlineLandingGateway ?: return

        updateUIState(UIState(true))

        gateway.getBookingsWithIncompleteTasks { data, error ->
            updateUIStateAsync(UIState(false))

            if (error != null) {
                mutableIncompleteTaskSections.postValue(null)
                return@getBookingsWithIncompleteTasks
            }

            Log.i(TAG, "Successfully updated IncompleteTaskSectionsModel")
            mutableIncompleteTaskSections.postValue(data)
        }
    }
}
