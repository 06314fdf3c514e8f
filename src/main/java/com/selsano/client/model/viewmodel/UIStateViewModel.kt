/*
 * Base view model that exposes a single loading UIState as read-only LiveData. Subclasses set it
 * synchronously on the main thread or post it from any thread.
 */
package com.selsano.client.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selsano.client.model.events.UIState

open class UIStateViewModel : ViewModel() {
    private val mutableUiState = MutableLiveData<UIState>()

    val uiState: LiveData<UIState> = mutableUiState

    protected fun updateUIState(state: UIState) {
        mutableUiState.value = state
    }

    protected fun updateUIStateAsync(state: UIState) {
        mutableUiState.postValue(state)
    }
}
