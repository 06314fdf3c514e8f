/*
 * Builds the ordered page list for the signature pager once, at construction, and serves pages
 * from it by index. Input signatures are split by type into caregiver and client groups in their
 * input order, and any other type is dropped. Each non-empty group is preceded by a prompt page,
 * with the caregiver group first. The list is never changed after init, so getCount and getItem
 * stay consistent.
 */
package com.selsano.client.bookings.checkinout.signature

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selsano.client.model.network.responses.signature.Signature
import com.selsano.client.model.network.responses.signature.SignatureTypes

class SignaturePagerAdapter(fm: FragmentManager,
                            signatures: List<Signature>,
                            caregiverName: String,
                            clientName: String,
                            isCheckout: Boolean) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  /**
   * Stays empty when neither group has signatures, so the pager then shows no pages.
   */
  private var checkoutSignatureFragments: List<Fragment> = emptyList()

  init {
    val caregiverSignatures = mutableListOf<Signature>()
    val clientSignatures = mutableListOf<Signature>()

    for (signature: Signature in signatures) {
        when (signature.signatureType) {
          SignatureTypes.CAREGIVER -> caregiverSignatures.add(signature)
          SignatureTypes.CLIENT -> clientSignatures.add(signature)
          else -> {
          }
        }
      }

    // The caregiver builder is told whether client pages follow, because that changes the flag on
    // its last page.
    val pagerCaregiverSignatures = prepareCaregiverSignatureFragments(caregiverName, caregiverSignatures, clientSignatures.isNotEmpty())
    val pagerClientSignatures = prepareClientSignatureFragments(clientSignatures)

    // Example: two caregiver signatures and one client signature give five pages: caregiver
    // prompt, two caregiver pages, client prompt with handover text, one client page. The
    // caregiver prompt never gets handover text.
    if (pagerClientSignatures.isNotEmpty() && pagerCaregiverSignatures.isNotEmpty()) { // both
      val middlePrompt  = CheckoutSignaturesPromptFragment.newInstance(clientName, true, pagerClientSignatures.size, isCheckout)
      val prompt = CheckoutSignaturesPromptFragment.newInstance(caregiverName, false, pagerCaregiverSignatures.size, isCheckout)
      checkoutSignatureFragments = listOf(prompt) + pagerCaregiverSignatures + listOf(middlePrompt) + pagerClientSignatures
    } else if (pagerClientSignatures.isEmpty() && pagerCaregiverSignatures.isNotEmpty()) {
      val prompt = CheckoutSignaturesPromptFragment.newInstance(caregiverName, false, pagerCaregiverSignatures.size, isCheckout)
      checkoutSignatureFragments = listOf(prompt) + pagerCaregiverSignatures
    } else if (pagerClientSignatures.isNotEmpty() && pagerCaregiverSignatures.isEmpty()) {
      val prompt = CheckoutSignaturesPromptFragment.newInstance(clientName, true, pagerClientSignatures.size, isCheckout)
      checkoutSignatureFragments = listOf(prompt) + pagerClientSignatures
    }
  }

  private fun prepareCaregiverSignatureFragments(caregiverName: String, signatures: List<Signature>, hasClientSignatures: Boolean): List<Fragment> {
    // Index is passed one-based along with the group size, so the second of two pages gets 2 and
    // 2. The fourth flag is false only on the last page when no client pages follow.
    return signatures.mapIndexed { index, signature ->
      val isLast = index == signatures.size - 1
      CheckoutSignatureFragment.newInstance(
        signature,
        caregiverName,
        true,
        !isLast || hasClientSignatures,
        false,
        index + 1,
        signatures.size
      )
    }
  }

  private fun prepareClientSignatureFragments(signatures: List<Signature>): List<Fragment> {
    // Each page uses the signature's own client display name, not the adapter's clientName. The
    // fourth flag is false only on the last client page.
    return signatures.mapIndexed { index, signature ->
      val isLast = index == signatures.size - 1
      CheckoutSignatureFragment.newInstance(
        signature,
        signature.clientDisplayName,
        true,
        !isLast,
        true,
        index + 1,
        signatures.size
      )
    }
  }

  override fun getItem(position: Int): Fragment = checkoutSignatureFragments[position]

  override fun getCount(): Int = checkoutSignatureFragments.size
}
