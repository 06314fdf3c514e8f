/*
 * Screen state with one flag for showing a loading spinner, false by default.
 */
package com.selsano.client.model.events

data class UIState(val shouldDisplayLoadingSpinner: Boolean=false)
