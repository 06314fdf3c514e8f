/*
 * Keeps the login form state in one mutable LoginViewData held in LiveData, validates input, and
 * turns the gateway's login and forgot-password callbacks into flows. validateLogin or
 * checkCredentials must store the email and password before login reads them.
 * validateForgotPassword must store the email before forgotPassword reads it. Because fields are
 * changed in place, observers only hear about changes when notifyObservers reassigns the value.
 */
package com.selsano.client.ui.auth.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selsano.client.Log
import com.selsano.client.api.Error
import com.selsano.client.common.helpers.AuthValidationHelper
import com.selsano.client.common.helpers.ValidationEvent
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.preferences.auth.UserCredentials
import com.selsano.client.model.network.requests.ForgotPasswordBody
import com.selsano.client.model.network.responses.auth.UserRole
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class LoginViewModel : ViewModel() {
  companion object {
    private const val TAG = "LoginViewModel"
  }

  private val mutableLoginViewData = MutableLiveData(LoginViewData())
  val loginViewData: LiveData<LoginViewData>
    get() = mutableLoginViewData

  fun checkCredentials() {
    // If the gateway or the stored credentials are null, nothing changes and observers are not
    // notified.
    ServiceConsolidator.loginGateway?.checkCredentials()?.let { userCredentials ->
      mutableLoginViewData.value?.email = userCredentials.email
      mutableLoginViewData.value?.password = userCredentials.password
      mutableLoginViewData.value?.attemptAutoLogin = true
      notifyObservers()
    }
  }

  fun fetchClients(context: Context) {
    ServiceConsolidator.loginGateway?.fetchClients(context)
  }

  fun validateLogin(email: String, password: String): Boolean {
    setCredentials(email, password)
    // Clearing the errors first means only this validation's results remain on the form.
    clearErrors()

    val result = AuthValidationHelper.loginValidation(email, password)

    mutableLoginViewData.value?.apply {
      emailError = result.emailErrorRes
      passwordError = result.passwordErrorRes
    }

    // Observers are notified only on failure, so on success the updated error fields are not
    // pushed.
    if (!result.isValid) {
      notifyObservers()
      return false
    }
    return true
  }

  private fun setCredentials(
    email: String,
    password: String,
  ) {
    mutableLoginViewData.value?.email = email
    mutableLoginViewData.value?.password = password
  }

  private fun clearErrors() {
    mutableLoginViewData.value?.emailError = null
    mutableLoginViewData.value?.passwordError = null
  }

  fun login(): Flow<ResponseWrapper<UserRole>> =
      callbackFlow {
        send(ResponseWrapper.Loading)
        val userCredentials =
            (mutableLoginViewData.value ?: LoginViewData()).let {
              UserCredentials(it.email, it.password)
            }
        // Resets the flag set by checkCredentials without notifying observers.
        mutableLoginViewData.value?.attemptAutoLogin = false

        // A non-null user gives Success, and anything else gives Failure. A null user with a null
        // error still yields Failure.
        var userCallback: ((UserRole?, Error?) -> Unit)? = { user, error ->
          if (error != null) {
            Log.e(TAG, "Login request returned with error: ${error.logMessage}")
          } else {
            Log.i(TAG, "Successfully fetched user info")
          }
          user?.let { trySend(ResponseWrapper.Success(it)) } ?: trySend(ResponseWrapper.Failure())
        }

        userCallback?.let {
          ServiceConsolidator.loginGateway?.login(
              credentials = userCredentials,
              callback = it,
          )
        }

        // Keeps the flow open until the collector cancels. If the gateway is null, only Loading is
        // ever emitted.
        awaitClose { userCallback = null }
      }

  /**
   * For example, the first and second failures return false, and the third returns true and resets
   * the counter to 0. Returns false if there is no value.
   */
  fun onFailedLogin() = mutableLoginViewData.value?.loginFailed() ?: false

  fun validateForgotPassword(email: String): ValidationEvent.ForgotPasswordValidation {
    mutableLoginViewData.value?.email = email
    return AuthValidationHelper.validateForgotPassword(email)
  }

  fun forgotPassword(): Flow<ResponseWrapper<String>> {
    return callbackFlow {
      send(ResponseWrapper.Loading)

      val forgotModel =
          (mutableLoginViewData.value ?: LoginViewData()).let { ForgotPasswordBody(it.email) }

      ServiceConsolidator.loginGateway?.sendForgotPasswordEmail(forgotModel) { message, error ->
        if (error != null) {
          trySend(ResponseWrapper.Failure())
        } else {
          // A successful reply with a null message is delivered as an empty string.
          trySend(ResponseWrapper.Success(message ?: ""))
        }
      }
      // Nothing closes the channel here, so the flow stays open until the collector cancels.
      awaitClose {}
    }
  }

  private fun notifyObservers() {
    // Reassigning the same object makes LiveData dispatch it again, because changing fields in
    // place does not.
    mutableLoginViewData.value = mutableLoginViewData.value
  }
}
