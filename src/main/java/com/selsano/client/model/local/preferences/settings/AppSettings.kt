/*
 * A mutable settings holder serialized by Moshi, whose defaults apply when nothing is stored.
 */
package com.selsano.client.model.local.preferences.settings

import com.selsano.client.model.consts.settings.Languages

class AppSettings {
    var version: Int = 1
    var languages: Languages = Languages.DEFAULT
}
