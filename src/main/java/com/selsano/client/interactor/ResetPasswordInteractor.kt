/*
 * Sends a password change request to the server, and separately writes a new password into local
 * auth preferences.
 */
package com.selsano.client.interactor

import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.local.preferences.auth.AuthPreferences
import com.selsano.client.model.network.api.LoginApi
import com.selsano.client.model.network.responses.ResetPasswordForm
import com.selsano.client.model.network.responses.ResetPasswordResponse

class ResetPasswordInteractor(service: NetworkService) : NetworkRequestable(service) {

    fun sendResetPasswordRequest(currentPassword: String, newPassword: String, callback: (ResetPasswordResponse?, Error?) -> Unit) {
        val resetPasswordForm = ResetPasswordForm(currentPassword, newPassword)
        // A LoginApi endpoint is created on each call. makeNetworkRequest runs the deferred call
        // and hands the response or an Error to the callback.
        val endpoint = this.networkService.create(LoginApi::class.java)
        val loginApiResponse = endpoint.changePasswordAsync(resetPasswordForm)
        this.networkService.makeNetworkRequest(loginApiResponse, callback)
    }

    /**
     * Only writes to local preferences. sendResetPasswordRequest does not call it, so callers
     * store the new password themselves.
     */
    fun updatePassword(newPassword: String) {
        AuthPreferences.updateUserPassword(newPassword)
    }
}
