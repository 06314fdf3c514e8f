/*
 * Bundles the landing sections; every field is nullable, so callers must null-check each one.
 */
package com.selsano.client.model.network.responses.landing

data class LandingPageContent(
    val notificationSection : NotificationSection?,
    val jobOfferSection : JobOfferSection?,
    val clientConfigurations : List<ClientConfiguration>?
)
