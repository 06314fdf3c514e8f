/*
 * Holds one medication choice: route and strength are fixed, while frequency, reason and start and
 * stop dates stay mutable.
 */
package com.selsano.client.forms.viewholder.medication

import java.io.Serializable

data class MedicationOption(
    val route: String,
    val strength: String,
    val activeIngredient: String?,
    val name: String?,
    var frequency: String?,
    var reason: String?,
    var dateStart: String?,
    var dateStop: String?
) : Serializable
