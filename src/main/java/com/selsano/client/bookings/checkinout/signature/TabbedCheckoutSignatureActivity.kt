/*
 * Hosts a landscape pager of signature pages, which the page fragments drive through nextPage,
 * previousPage, skipPages and allDone. onCreate reads the signature list, client name and checkout
 * flag from the intent, falls back to string resources for missing names, and hands them to
 * SignaturePagerAdapter. allDone finishes with RESULT_OK and an empty intent. Screen brightness is
 * set to full in onStart, and the earlier value is kept in mBrightness for onStop.
 */
package com.selsano.client.bookings.checkinout.signature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.signature.Signature

class TabbedCheckoutSignatureActivity : LockableActivity() {

  private var mBrightness = 0f

  private lateinit var signaturePager: ViewPager

  override fun onCreate(savedInstanceState: Bundle?) {
    SelsanoApplication.instance.requestLandscape = true
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_tabbed_signature_signout)

    val caregiverName = ServiceConsolidator.userConfiguration?.fullName
      ?: getString(R.string.signatures_default_caregiver_name)

    // The extra must hold a serializable List of Signature; this cast is unchecked.
    val signatures = intent.getSerializableExtra(signaturesIntentKey) as List<Signature>
    val clientName = intent.getStringExtra(clientNameIntentKey) ?: getString(R.string.signatures_default_client_name)
    val isCheckout = intent.getBooleanExtra(isCheckoutIntentKey, true)

    val pagerAdapter = SignaturePagerAdapter(supportFragmentManager, signatures, caregiverName, clientName, isCheckout)
    signaturePager = findViewById(R.id.view_pager)!!
    signaturePager.adapter = pagerAdapter
  }

  /**
   * Back steps to the previous page and only leaves the activity from the first page.
   */
  override fun onBackPressed() {
    if (signaturePager.currentItem == 0) {
      super.onBackPressed()
    } else {
      signaturePager.currentItem = signaturePager.currentItem - 1
    }
  }

  fun nextPage() {
    signaturePager.currentItem = signaturePager.currentItem + 1
  }

  fun previousPage() {
    if (signaturePager.currentItem == 0) {
      return
    }
    signaturePager.currentItem = signaturePager.currentItem - 1
  }

  fun skipPages(pagesToSkip: Int) {
    // The +1 also moves past the current page, so skipping 2 from page 1 lands on page 4. If that
    // index is at or past the page count, the flow ends through allDone instead.
    val newPageIndex = signaturePager.currentItem + pagesToSkip + 1
    if (newPageIndex >= (signaturePager.adapter?.count ?: 0)) {
      allDone()
    } else {
      signaturePager.currentItem = newPageIndex
    }
  }

  fun allDone() {
    setResult(Activity.RESULT_OK, Intent())
    finish()
  }


  override fun onStart() {
    super.onStart()

    // Saved before the override so onStop can restore it.
    mBrightness = window.attributes.screenBrightness

    window.attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
  }

  override fun onStop() {
    super.onStop()

    window.attributes.screenBrightness = mBrightness
  }

  companion object {
    const val signaturesIntentKey = "signatures"
    const val clientNameIntentKey = "clientName"
    const val isCheckoutIntentKey = "isCheckout"
  }
}
