/*
 * Hosts a ViewPager of signing pages for one form, built from the form id and signature list
 * passed as intent extras. onCreate requests landscape, fills the activity-scoped
 * FormSignatureViewModel and then builds the pager adapter from the view model's current list.
 * Pages move through nextPage and previousPage. Back on the first page falls through to default
 * back handling. Screen brightness is saved on start and restored on stop.
 */
package com.selsano.client.forms.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.forms.adapter.FormSignaturePagerAdapter
import com.selsano.client.forms.viewmodel.FormSignatureViewModel
import com.selsano.client.model.network.responses.form.FormSignature

class FormSigningActivity : LockableActivity() {

    private lateinit var mPagerAdapter: FormSignaturePagerAdapter
    private lateinit var mPager: ViewPager
    private lateinit var signaturesViewModel: FormSignatureViewModel

    private var mBrightness = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        // request landscape
        SelsanoApplication.instance.requestLandscape = true

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_form_signing)

        // view model and other stufff
        val formId = intent?.getStringExtra("formId")
        // as? yields null when the extra is absent or not a List.
        val signatures =
            intent?.getSerializableExtra("formSignatures") as? List<FormSignature>

        initializeViewModel(formId, signatures)

        // Runs after initializeViewModel, so the adapter gets the list that was just set.
        mPagerAdapter = FormSignaturePagerAdapter(supportFragmentManager, signaturesViewModel.getSignatures().value)
        mPager = findViewById(R.id.view_pager)!!
        mPager.adapter = mPagerAdapter
    }

    private fun initializeViewModel(formId: String?, signatures: List<FormSignature>?) {
        val vm = ViewModelProvider(this).get(FormSignatureViewModel::class.java)
        signaturesViewModel = vm
        vm.setFormId(formId)
        vm.setSignatures(signatures)
    }

    /**
     * Back steps to the previous page first, so from page 2 it goes to page 1, and only page 0
     * uses the default handling.
     */
    override fun onBackPressed() {
        if (mPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            mPager.currentItem = mPager.currentItem - 1
        }
    }

    fun nextPage() {
        mPager.currentItem = mPager.currentItem + 1
    }

    fun previousPage() {
        if (mPager.currentItem == 0) {
            // On the first page this goes through onBackPressed, which uses default back handling.
            onBackPressed()
        } else {
            mPager.currentItem = mPager.currentItem - 1
        }
    }

    fun allDone() {
        finish()
    }

    override fun onStart() {
        super.onStart()

        //Store the current brightness
        this.mBrightness = window.attributes.screenBrightness

        //Set the screen brightness to max
        window.attributes.screenBrightness = 1.0f
    }

    override fun onStop() {
        super.onStop()

        //Set the brightness back to original
        window.attributes.screenBrightness = this.mBrightness
    }
}
