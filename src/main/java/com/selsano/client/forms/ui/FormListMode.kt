/*
 * Picks what the form list loads and whether its header shows.
 */
package com.selsano.client.forms.ui

enum class FormListMode {
    DEFAULT,
    BOOKING_SCREEN,
    CLIENT_SCREEN
}
