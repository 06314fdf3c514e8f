/*
 * Carries one localized error code string returned inside a booking response.
 */
package com.selsano.client.selfschedule

data class ErrorData(val localizedErrorCode: String)
