/*
 * Returns a context wrapper whose resources use the chosen language. If the language has no locale
 * name, the device's system locale is used. On API 24 and above, the process-wide default locale
 * list is also replaced.
 */
package com.selsano.client.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import com.selsano.client.model.consts.settings.Languages
import java.util.Locale

object AppLocaleContextWrapper {
    fun updateLocale(context: Context, language: Languages): ContextWrapper {
        val config = context.resources.configuration

        val locale: Locale?
        locale = if (language.localeName != null) {
            Locale(language.localeName)
        } else {
            // Uses the system resources' configuration, so the device locale is taken rather than
            // the app's current one; the first entry is chosen.
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
        } else {
            config.setLocale(locale)
        }

        // Only the returned wrapper uses the new locale; callers must use it in place of the
        // context they passed in.
        val updatedContext = context.createConfigurationContext(config)
        return ContextWrapper(updatedContext)
    }
}
