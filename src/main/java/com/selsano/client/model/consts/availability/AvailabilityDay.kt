/*
 * Maps each weekday to a string resource and an integer day number, Sunday 0 through Saturday 6.
 */
package com.selsano.client.model.consts.availability

import com.selsano.client.R

enum class AvailabilityDay(val dayRes: Int, val apiDay: Int) {

    SU(R.string.day_sun, 0),
    MO(R.string.day_mon, 1),
    TU(R.string.day_tues, 2),
    WE(R.string.day_wed, 3),
    TH(R.string.day_thurs, 4),
    FR(R.string.day_fri, 5),
    SA(R.string.day_sat, 6);

    companion object {
        fun getDay(day: Int): AvailabilityDay {
            // Any number outside 0 to 6 matches no entry, so first throws NoSuchElementException.
            return values().first { day == it.apiDay }
        }
    }
}
