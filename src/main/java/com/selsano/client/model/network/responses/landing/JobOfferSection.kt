/*
 * Wraps the job card list that LandingPageContent holds as jobOfferSection.
 */
package com.selsano.client.model.network.responses.landing

data class JobOfferSection(
    val jobOffers : List<JobCard>
)
