/*
 * Turns a list of form signatures into the pages of a fragment pager, built once when the adapter
 * is created. Each signature gets a signing page. That page comes after a name-entry page when its
 * signerName is null. A null list gives no pages, and only the current page is resumed.
 */
package com.selsano.client.forms.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selsano.client.forms.ui.FormSignatureFragment
import com.selsano.client.forms.ui.FormSignatureNameFragment
import com.selsano.client.model.network.responses.form.FormSignature

class FormSignaturePagerAdapter(fm: FragmentManager, signatures: List<FormSignature>?) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var signatureFragments: List<Fragment> = prepareSignatures(signatures)

    private fun prepareSignatures(signatures: List<FormSignature>?): List<Fragment> {
        val fragments: MutableList<Fragment> = ArrayList()
        if (signatures != null) {
            for ((currentIndex, sig) in signatures.withIndex()) {
                val isLast = currentIndex != signatures.size - 1
                // For example, two signatures where only the first lacks a name give three pages:
                // name, sign, sign.
                if (sig.signerName == null) {
                    fragments.add(FormSignatureNameFragment.newInstance(sig))
                }
                fragments.add(FormSignatureFragment.newInstance(sig, true, isLast))
            }
        }

        return fragments
    }

    override fun getItem(position: Int): Fragment {
        return signatureFragments[position]
    }

    override fun getCount(): Int {
        return signatureFragments.size
    }
}
