/*
 * Lists three prefill modes, each carrying text equal to its own constant name.
 */
package com.selsano.client.model.network.responses.form

import java.io.Serializable

enum class PrefillConfiguration(val text: String) : Serializable {
    USER_DEFINED("USER_DEFINED"),
    EMPTY("EMPTY"),
    PRE_FILLED("PRE_FILLED")
}
