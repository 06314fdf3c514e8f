/*
 * Enumerates four shift positions: beginning, middle, end and single.
 */
package com.selsano.client.interactor

enum class ShiftType {
    BEGINNING,
    MIDDLE,
    END,
    SINGLE
}
