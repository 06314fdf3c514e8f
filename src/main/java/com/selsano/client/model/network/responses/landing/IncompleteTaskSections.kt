/*
 * Pairs one section's date heading text with that day's booking cards.
 */
package com.selsano.client.model.network.responses.landing

data class IncompleteTaskSections(
    val sectionDateTitle : String,
    val bookingsForDay : List<BookingCard>
)
