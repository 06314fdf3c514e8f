/*
 * Base activity that wraps each attached context with the locale from the user's saved language
 * setting. It also provides a helper that adds a fragment to a container in a single committed
 * transaction.
 */
package com.selsano.client.activity

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.selsano.client.model.local.preferences.settings.AppSettingsPreferences
import com.selsano.client.util.AppLocaleContextWrapper

open class BaseActivity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun addFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {
            manager.beginTransaction().apply {
                add(frameId, fragment)
                commit()
            }
        }
    }

    /**
     * When newBase is null, the locale wrapper is skipped and null goes to the superclass
     * unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            super.attachBaseContext(AppLocaleContextWrapper.updateLocale(it, AppSettingsPreferences.getUserSettings().languages))
        } ?: super.attachBaseContext(newBase)
    }
}
