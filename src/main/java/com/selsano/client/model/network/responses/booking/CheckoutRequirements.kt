/*
 * Three read-only, non-null flags, read under their own property names with no defaults.
 */
package com.selsano.client.model.network.responses.booking

import java.io.Serializable

data class CheckoutRequirements(
    val requireCompletedTasksOnCheckout: Boolean,
    val requireLocationOnCheckin: Boolean,
    val requireLocationOnCheckout: Boolean) : Serializable
