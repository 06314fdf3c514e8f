/*
 * Lists the medication routes, each with the text terms that belong to it and an optional drawable
 * resource for its icon. Some terms join two parts with a semicolon, such as "Drops;Ophthalmic".
 */
package com.selsano.client.forms.viewholder.medication

import com.selsano.client.R

/**
 * The iconId is a drawable resource id, and NONE is the only entry whose iconId is null.
 */
enum class MedicationRoute(val terms: List<String>, val iconId: Int?) {

    NONE(
        listOf(
            "Liquid;Perfusion, Biliary",
            "Liquid;Irrigation"
        ),
        null
    ),
    INJECTION(
        listOf(
            "Injection",
            "Injectable",
            "Subcutaneous",
            "Intramuscular",
            "Intravenous"
        ),
        R.drawable.ic_injection
    ),
    TABLET(
        listOf(
            "Tablet",
            "Capsule"
        ),
        R.drawable.ic_tablet
    ),
    INHALE(
        listOf(
            "Gas",
            "Spray",
            "Aerosol",
            "Liquid;Inhalation",
        ),
        R.drawable.ic_inhaler
    ),
    DROPS(
        listOf(
            "Drops;Ophthalmic",
            "Drops;Otic",
            "Drops",
            "Oil"
        ),
        R.drawable.ic_drops
    ),
    SUPPOSITORY(
        listOf(
            "Suppository"
        ),
        R.drawable.ic_suppository
    ),
    CREAM(
        listOf(
            "Cream",
            "Ointment",
            "Lotion",
            "Paste"
        ),
        R.drawable.ic_cream
    ),
    SYRUP(
        listOf("Syrup"), R.drawable.ic_syrup
    ),
    LIQUID(
        listOf("Liquid"), R.drawable.ic_liquid
    ),
}
