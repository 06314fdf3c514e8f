/*
 * A settings screen built from the settings XML resource that routes taps on keyed preferences to
 * an action. Most entries open a sibling fragment that must already be in the activity's support
 * fragment manager under a fixed tag. For these, the toolbar title is set first, and then one
 * back-stack transaction hides this screen and shows the target. Other entries open dialogs:
 * about, logout confirmation, password reset and language selection. The logout dialog's wording
 * depends on whether sync work is running, and only its positive button calls LoginInteractor.
 */
package com.selsano.client.ui.settings

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.common.helpers.SyncHelper
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.interactor.auth.LoginInteractor
import com.selsano.client.ui.settings.language.LanguageDialogFragment
import com.selsano.client.view.ResetPasswordDialog

class SettingsFragment : PreferenceFragmentCompat() {

    companion object {
        private const val TAG = "SettingsFragment"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Do nothing; preferences are added in onCreate.
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The items in R.xml.settings need android:key values equal to the PreferenceKey strings,
        // otherwise onPreferenceTreeClick ignores their taps.
        addPreferencesFromResource(R.xml.settings)
    }

    /**
     * Returns true when the tap is handled here. False hands the click back to the default
     * handling of PreferenceFragmentCompat.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Items without a key, such as categories, can never match a PreferenceKey, so they are
        // passed on unhandled.
        if (!preference.hasKey()) {
            return false
        }
        return when (preference.key) {
            PreferenceKey.NOTIFICATIONS.key -> {
                showNotificationSettingsFragment()
                true
            }
            PreferenceKey.CONTACT.key -> {
                showContactUsFragment()
                true
            }
            PreferenceKey.PRIVACY.key -> {
                showPrivacyFragment()
                true
            }
            PreferenceKey.TERMS.key -> {
                showTermsFragment()
                true
            }
            PreferenceKey.LICENSES.key -> {
                showLicensesFragment()
                true
            }
            PreferenceKey.ABOUT.key -> {
                showAboutAlert()
                true
            }
            PreferenceKey.RESET_PASSWORD.key -> {
                // requireActivity throws if the fragment is no longer attached when the tap
                // arrives.
                ResetPasswordDialog(requireActivity(), true).show()
                true
            }
            PreferenceKey.LOGOUT.key -> {
                showLogoutAlert()
                true
            }
            PreferenceKey.TROUBLESHOOTING.key -> {
                showTroubleshootingFragment()
                true
            }
            PreferenceKey.LOGOUT.key -> {
                showLogoutAlert()
                true
            }
            PreferenceKey.TROUBLESHOOTING.key -> {
                showTroubleshootingFragment()
                true
            }

            // chama a tela de seleção dos idiomas
            PreferenceKey.LANGUAGE.key -> {
                showLanguageDialog()
                true
            }

            else -> false
        }
    }

    private fun showLanguageDialog() {
        val dialog = LanguageDialogFragment()
        // Uses childFragmentManager, so the dialog belongs to this fragment rather than to the
        // activity.
        dialog.show(childFragmentManager, "LANGUAGE_DIALOG")
    }

    private fun showNotificationSettingsFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        // If no fragment was added under this tag, the method returns before touching the toolbar,
        // so the tap is consumed but nothing changes.
        val nextFragment = fragmentManager.findFragmentByTag("SETTINGS_NOTIFICATIONS") ?: return
        val toolbarText = getString(R.string.notifications_settings_title)
        setToolbarText(toolbarText)
        performShowTransaction(fragmentManager, nextFragment)
    }

    private fun showContactUsFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val nextFragment = fragmentManager.findFragmentByTag("SETTINGS_CONTACT") ?: return
        val toolbarText = getString(R.string.contact_us_title)
        setToolbarText(toolbarText)
        performShowTransaction(fragmentManager, nextFragment)
    }

    private fun showPrivacyFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val nextFragment = fragmentManager.findFragmentByTag("SETTINGS_PRIVACY") ?: return
        val toolbarText = getString(R.string.privacy_webview_title)
        setToolbarText(toolbarText)
        performShowTransaction(fragmentManager, nextFragment)
    }

    private fun showTermsFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val nextFragment = fragmentManager.findFragmentByTag("SETTINGS_TERMS") ?: return
        val toolbarText = getString(R.string.terms_webview_title)
        setToolbarText(toolbarText)
        performShowTransaction(fragmentManager, nextFragment)
    }

    private fun showLicensesFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val nextFragment = fragmentManager.findFragmentByTag("SETTINGS_LICENSES") ?: return
        val toolbarText = getString(R.string.licenses_webview_title)
        setToolbarText(toolbarText)
        performShowTransaction(fragmentManager, nextFragment)
    }

    private fun showAboutAlert() {
        // With no context the name falls back to "App". getString below still needs an attached
        // fragment.
        val context = getContext()
        val appName = if (context != null) {
            context.getString(R.string.app_name) ?: "App"
        } else {
            "App"
        }

        val appVersion = "2.4.1"
        val appVersionCode = 296

        val alertTitle = getString(R.string.about_title)
        // The arguments fill about_text's placeholders by position. With app_name "X", the call
        // formats ("X", "2.4.1", 296).
        val alertMessage = getString(R.string.about_text, appName, appVersion, appVersionCode)

        // Uses the framework android.app.AlertDialog. The dialog can be cancelled with back or an
        // outside tap and has no buttons.
        AlertDialog.Builder(activity)
            .setTitle(alertTitle)
            .setCancelable(true)
            .setMessage(alertMessage)
            .show()

        Log.i(TAG, "Has shown dialog with title \"$alertTitle\" and message \"$alertMessage\".")
    }

    private fun showLogoutAlert() {
        val context = getContext()
        // When the fragment is detached, no dialog is shown and nothing is logged.
        if (context != null) {
            val alertTitle: String
            val alertMessage: String
            // Sync state is checked once, while the dialog is built. It is not checked again when
            // the user confirms.
            if (SyncHelper.syncWorkIsInProgress()) {
                alertTitle = getString(R.string.settings_log_out_unsynced_items_title)
                alertMessage = getString(R.string.settings_log_out_unsynced_items_confirm_message)
            } else {
                alertTitle = getString(R.string.log_out_title)
                alertMessage = getString(R.string.settings_log_out_confirm_message)
            }
            // Only the positive button logs out. The negative button has a null listener, so it
            // just dismisses the dialog.
            AlertDialog.Builder(activity)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.setting_logout) { _, _ ->
                    LoginInteractor()
                        .logout(true, true)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
            Log.i(
                TAG,
                "Has shown dialog with title \"$alertTitle\" and message \"$alertMessage\"."
            )
        }
    }

    private fun showTroubleshootingFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val nextFragment = fragmentManager.findFragmentByTag("SETTINGS_TROUBLESHOOTING") ?: return
        val toolbarText = getString(R.string.troubleshooting_title)
        setToolbarText(toolbarText)
        performShowTransaction(fragmentManager, nextFragment)
    }

    private fun performShowTransaction(fm: FragmentManager, fragment: Fragment) {
        // setCustomAnimations only affects operations added after it, which is why it precedes
        // hide and show. Because the transaction is on the back stack, Back reverses it: the
        // target is hidden, this screen is shown again, and slide_in_left and slide_out_right are
        // played as the pop animations.
        fm.beginTransaction().apply {
            addToBackStack(null)
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            hide(this@SettingsFragment)
            show(fragment)
            // commit is applied asynchronously and throws IllegalStateException if called after
            // the activity's state has been saved.
            commit()
        }
    }

    private fun setToolbarText(text: String) {
        // If there is no activity or no view with nav_host_toolbar, the title is left unchanged
        // while the fragment switch still goes ahead.
        val toolbar = activity?.findViewById<Toolbar>(R.id.nav_host_toolbar) ?: return
        UIInteractor().populateToolbarText(requireContext(), toolbar, text)
    }

    /**
     * Each key is compared by exact string against a preference's key. Changing a value here needs
     * the same change in the settings XML.
     */
    enum class PreferenceKey(val key: String) {
        NOTIFICATIONS("notifications"),
        CONTACT("contactUs"),
        LOGOUT("logOut"),
        ABOUT("about"),
        RESET_PASSWORD("resetPassword"),
        TROUBLESHOOTING("troubleshooting"),
        TERMS("terms"),
        LICENSES("licenses"),
        PRIVACY("privacy"),
        LANGUAGE("language")
    }
}
