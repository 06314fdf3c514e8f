/*
 * Bundles the token, user and storage settings with optional caregiver and client settings.
 */
package com.selsano.client.model.network.responses.auth

data class ApplicationConfiguration(
    val authenticationToken: AuthenticationToken,
    val userConfiguration: UserConfiguration,
    val awsConfiguration: AwsConfiguration,
    val caregiverConfiguration: CaregiverConfiguration?,
    val clientConnection: ClientConnection?
) {
    /**
     * A present caregiverConfiguration means CAREGIVER, and its absence, whatever clientConnection
     * holds, means CARELEAD.
     */
    fun determineUserRole() =
        if (caregiverConfiguration != null) {
            UserRole.CAREGIVER
        } else {
            UserRole.CARELEAD
        }
}
