/*
 * Fills a diagnostics screen with app and Android versions, battery, heap usage, location mode,
 * mobile data state and current coordinates. Filling starts when the fragment is unhidden. The
 * device values come from a SettingsInteractor obtained from ServiceConsolidator. The location
 * step first checks fine location permission and asks for it through the launcher when it is
 * missing. Whatever the outcome, onLocationPermissionResult clears the application's isLocked flag
 * and then requests the location asynchronously, writing the coordinates when the callback
 * arrives.
 */
package com.selsano.client.ui.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentTroubleshootingBinding
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.model.ServiceConsolidator

class TroubleshootingFragment : BaseFragment<FragmentTroubleshootingBinding>() {
    /**
     * Registered as a property initializer because a result launcher must exist before the
     * fragment is created; the granted flag goes to the same handler used when permission is
     * already held.
     */
    private val locationCheckPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onLocationPermissionResult(isGranted)
    }

    override val _ViewBindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentTroubleshootingBinding
        get() = FragmentTroubleshootingBinding::inflate

    companion object {
        private const val TAG = "TroubleshootingFragment"
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Refreshes every value each time the fragment becomes visible again, so the figures
        // reflect the moment of display.
        if (!hidden) {
            populateFields()
        }
    }

    private fun populateFields() {
        binding.appVersionText.text = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        binding.androidVersionText.text = getString(R.string.androidVersionMessage, Build.VERSION.RELEASE, Build.VERSION.SDK_INT)

        // If no interactor can be made, only the two version lines are filled and the other fields
        // keep their previous text.
        val settingsInteractor = ServiceConsolidator.createNetworkRequestableObject(SettingsInteractor::class) ?: return

        binding.batteryStatus.text = settingsInteractor.getBattery(requireContext())

        // Integer division by 1048576 turns bytes into whole mebibytes: 52,428,800 bytes shows as
        // 50, and the -1 failure value shows as 0.
        val memoryUsed = (settingsInteractor.getUsedAppMemorySize()/1048576)
        binding.memoryUsedText.text = getString(R.string.memoryUsageMessage, memoryUsed)

        binding.gpsAccuracyText.text = settingsInteractor.getGPSAccuracy(requireContext())
        checkData(settingsInteractor)
        checkLocation()
    }

    private fun checkData(settingsInteractor: SettingsInteractor) {
        if (settingsInteractor.getIsDataEnabled(requireContext())) {
            binding.dataStatusText.text = getString(R.string.enabled)
        } else {
            binding.dataStatusText.text = getString(R.string.disabled)
        }
    }

    private fun checkLocation() {
        val context = context
        // With no attached context the result is null, which is not PERMISSION_GRANTED, so the
        // permission request is launched.
        val locationPermission = context?.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)

        if (locationPermission == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionResult(true)
        } else {
            locationCheckPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun onLocationPermissionResult(isGranted: Boolean) {
        SelsanoApplication.getInstance().isLocked = false

        // A denial is only logged; the location lookup still runs.
        if (!isGranted) {
            Log.e(TAG, "Fine location permission denied for troubleshooting screen")
        }

        populateLocation()
    }

    private fun populateLocation() {
        val locationInteractor = LocationInteractor()
        locationInteractor.getCurrentLocation { location, e ->
            if (e != null) {
                Log.e(TAG, "Error getting location for troubleshooting: ${e.logMessage}")
                return@getCurrentLocation
            }

            // A null location with no error leaves both values null, and they are passed to the
            // format string as they are.
            val lat = location?.latitude
            val long = location?.longitude
            binding.locationText.text = getString(R.string.location_coordinates, lat, long)
        }
    }
}
