package com.selsano.client.bookings.checkinout.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selsano.client.R

class CheckoutSignaturesPromptFragment : Fragment() { // Prompt banner shown before each group of signatures
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    val view = inflater.inflate(R.layout.fragment_checkout_signatures_prompt, container, false)

    val displayName = arguments?.getString(ARG_DISPLAY_NAME)
    // With no arguments this falls back to zero signatures, which selects the singular wording.
    val signatureCount = arguments?.getInt(ARG_SIGNATURE_COUNT) ?: 0
    val showHandover = arguments?.getBoolean(ARG_SHOW_HANDOVER) ?: false
    // With no arguments the prompt is treated as checkout, so the close button stays hidden.
    val isCheckout = arguments?.getBoolean(ARG_IS_CHECKOUT) ?: true

    // A count of 0 or 1 uses the singular strings.
    val isPlural = signatureCount > 1

    view.findViewById<TextView>(R.id.signature_prompt_title_txt)!!.text = getString(R.string.signature_prompt_greeting_txt, displayName )
    // The handover strings name the person taking over the device. The plural no-handover string
    // takes only the count.
    val instructions = if (showHandover) {
      if (isPlural) {
        getString(R.string.signature_prompt_multiple_handoff_txt, displayName, signatureCount)
      } else {
        getString(R.string.signature_prompt_single_handoff_txt, displayName)
      }
    } else {
      if (isPlural) {
        getString(R.string.signature_prompt_multiple_no_handoff_txt, signatureCount)
      } else {
        getString(R.string.signature_prompt_single_no_handoff_txt)
      }
    }
    view.findViewById<TextView>(R.id.signature_prompt_instructions_txt)!!.text = instructions

    val closeButton = view.findViewById<ImageButton>(R.id.signatures_close_btn)!!
    // allow exiting when not checking out
    if (!isCheckout) {
      closeButton.visibility = View.VISIBLE
      // The safe cast means the click does nothing if this fragment is hosted by another activity.
      closeButton.setOnClickListener {
        (activity as? TabbedCheckoutSignatureActivity)?.allDone()
      }
    } else {
      closeButton.visibility = View.GONE
    }

    // The accept button only moves the pager forward. It never finishes the activity itself.
    view.findViewById<Button>(R.id.accept_btn)!!.setOnClickListener {
      // skip to the next page
        (activity as? TabbedCheckoutSignatureActivity)?.nextPage()
    }

    return view
  }

  companion object {
    /**
     * The keys are private, so arguments must be set through newInstance to stay in step with
     * onCreateView.
     */
    private const val ARG_DISPLAY_NAME = "display_name_text"
    private const val ARG_SHOW_HANDOVER = "show_holdover_bool"
    private const val ARG_SIGNATURE_COUNT = "signature_count_int"
    private const val ARG_IS_CHECKOUT = "is_checkout_bool"

    /**
     * Use this factory method to create a new instance of
     * this fragment, based on passed in parameters.
     *
     * @param displayName The display name of the person we are seeking signatures from.
     * @param showHandoverText Should handover text be added to the prompt?
     * @param signatureCount How many signatures the user will be required to enter.
     * @param isCheckout Whether signing happens at checkout; if not, the prompt can be closed.
     * @return A new instance of fragment CheckoutSignaturesPromptFragment.
     */
    @JvmStatic
    fun newInstance(
        displayName: String,
        showHandoverText: Boolean,
        signatureCount: Int,
        isCheckout: Boolean
    ) = CheckoutSignaturesPromptFragment().apply {
        arguments = Bundle().apply {
            putString(ARG_DISPLAY_NAME, displayName)
            putBoolean(ARG_SHOW_HANDOVER, showHandoverText)
            putInt(ARG_SIGNATURE_COUNT, signatureCount)
            putBoolean(ARG_IS_CHECKOUT, isCheckout)
        }
    }
  }
}
