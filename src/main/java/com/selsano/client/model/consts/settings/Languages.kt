/*
 * Language choices paired with locale codes; DEFAULT carries null instead of a code.
 */
package com.selsano.client.model.consts.settings

enum class Languages(val localeName: String?) {
    DEFAULT(null),
    ENGLISH("en"),
    SPANISH("es");
}
