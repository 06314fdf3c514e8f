/*
 * Wraps the list of dated task sections returned as one response.
 */
package com.selsano.client.model.network.responses.landing

data class IncompleteTaskSectionsResponse(
    val incompleteTaskSections : List<IncompleteTaskSections>
)
