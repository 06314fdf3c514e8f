/*
 * Declares an empty interactor class with no members or parameters.
 */
package com.selsano.client.interactor.settings

class UserDeviceSettingsInteractor
