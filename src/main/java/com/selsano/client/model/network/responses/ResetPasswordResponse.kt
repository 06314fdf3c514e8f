/*
 * Wraps an optional ResetPasswordErrorCode from a password reset reply.
 */
package com.selsano.client.model.network.responses

data class ResetPasswordResponse(val errorCode: ResetPasswordErrorCode?)
