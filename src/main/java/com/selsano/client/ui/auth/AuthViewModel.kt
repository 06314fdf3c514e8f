/*
 * Carries the sign-in outcome to the hosting screen as a LiveData flag telling whether the user is
 * a caregiver. Values are posted, so they may be set from any thread and reach observers on the
 * main thread.
 */
package com.selsano.client.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.messaging.FirebaseMessaging
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.interactor.FirebaseInteractor

class AuthViewModel : ViewModel() {

    private val _loginDoneObservable = MutableLiveData<Boolean>()
    val loginObservable: LiveData<Boolean> = _loginDoneObservable.asLiveData()

    fun onLoginDone(isCaregiver: Boolean) {
        _loginDoneObservable.postValue(isCaregiver)
    }

    fun firebaseGenerateToken() {
        // Login is reported whether or not token retrieval succeeds. The token is registered only
        // on success.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            firebaseTokenInit(token)
            this.onLoginDone(true)
        }.addOnFailureListener {
            this.onLoginDone(true)
        }
    }

    private fun firebaseTokenInit(token:String)
    {
        // Registers the token through a new interactor instance created on each call.
        FirebaseInteractor().firebaseTokenInit(token)
    }
}
