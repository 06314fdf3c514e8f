/*
 * Maps a medication option to an icon. It returns the iconId of the first MedicationRoute, in
 * declaration order, that has a term contained in the option's route text, or null if none
 * matches.
 */
package com.selsano.client.interactor

import com.selsano.client.forms.viewholder.medication.MedicationOption
import com.selsano.client.forms.viewholder.medication.MedicationRoute

class MedicationInteractor {

    fun determineMedicationRouteIconId(option: MedicationOption): Int? {
        val lowercaseRoute = option.route
        for (route in MedicationRoute.values()) {
            for (term in route.terms) {
                if (lowercaseRoute.contains(term)) {
                    return route.iconId
                }
            }
        }
        return null
    }
}
