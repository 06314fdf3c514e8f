/*
 * Shows a screen whose heading, booking type, card list and call button all come from an
 * AuthHoursModel shared with the host activity. onCreateView inflates the layout and fetches the
 * model. onViewCreated wires the click handlers and an empty list, then observes authHoursCards.
 * Each time the cards change, the heading, list and call button are refreshed together. The error
 * flag and report form are read at that moment rather than observed on their own.
 */
package com.selsano.client.selfschedule.authhours

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import kotlin.jvm.JvmStatic

class SelfScheduleAuthFragment : Fragment() {

    private lateinit var authHoursViewModel: AuthHoursModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_self_schedule_auth, container, false)
        // Scoping to requireActivity() gives every fragment of the same activity one shared model
        // instance, so values set elsewhere are visible here.
        authHoursViewModel = ViewModelProvider(requireActivity()).get(AuthHoursModel::class.java)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lookups use the fragment's view, which exists only after onCreateView returns, so
        // this setup must stay in onViewCreated.
        setUpCloseCross()
        setUpBackButton()
        setUpCallButton()
        setUpConstraintList()

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
        authHoursViewModel.authHoursCards.observe(viewLifecycleOwner) {
            populateHeadings()
            populateConstraintList()
            configureCallButton()
        }
    }

    private fun populateHeadings() {
        val authHoursReportForm = authHoursViewModel.authHoursReportForm

        // The warning title carries no date; only the normal title has the form's date formatted
        // into it.
        if (authHoursViewModel.authFragmentErrorState) {
            view?.findViewById<TextView>(R.id.self_schedule_auth_message)?.text =
                getString(R.string.self_schedule_auth_title_warning)
        } else {
            view?.findViewById<TextView>(R.id.self_schedule_auth_message)?.text = getString(
                R.string.self_schedule_auth_title_normal, authHoursReportForm.date)
        }

        view?.findViewById<TextView>(R.id.self_schedule_auth_booking_type)?.text =
            authHoursReportForm.bookingType
    }

    private fun populateConstraintList() {
        val authHoursCards = authHoursViewModel.authHoursCards
        val constraintList = view?.findViewById<RecyclerView>(R.id.self_schedule_auth_constraint_list)
        // A null value keeps the empty adapter set in setUpConstraintList; otherwise a new adapter
        // is built on every emission.
        val cards = authHoursCards.value ?: return
        constraintList!!.adapter = AuthHoursCardAdapter(cards)
    }

    private fun configureCallButton() {
        // The dial button is shown only in error state; GONE also removes its layout space.
        if (authHoursViewModel.authFragmentErrorState) {
            view?.findViewById<Button>(R.id.self_schedule_auth_call_button)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<Button>(R.id.self_schedule_auth_call_button)?.visibility = View.GONE
        }
    }

    private fun setUpCloseCross() {
        val closeCross = view?.findViewById<ImageButton>(R.id.self_schedule_auth_close_cross)
        // Both the close cross and the back button defer to the activity's back handling, so they
        // behave the same.
        closeCross?.setOnClickListener { requireActivity().onBackPressed() }
    }

    private fun setUpBackButton() {
        val backButton = view?.findViewById<TextView>(R.id.self_schedule_auth_back_button)
        backButton?.setOnClickListener { requireActivity().onBackPressed() }
    }

    private fun setUpCallButton() {
        val callButton = view?.findViewById<Button>(R.id.self_schedule_auth_call_button)
        callButton?.setOnClickListener { callOffice() }
    }

    private fun callOffice() {
        val phoneNumber = authHoursViewModel.officePhoneNumber
        // Surrounding whitespace is trimmed before building the tel: URI.
        val callFormat = "tel:${phoneNumber.trim()}"
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
        // the call.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse(callFormat)
        }
        startActivity(intent)
    }

    private fun setUpConstraintList() {
        view?.findViewById<RecyclerView>(R.id.self_schedule_auth_constraint_list)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // An empty adapter gives the list an adapter before the first data arrives.
            adapter = AuthHoursCardAdapter(emptyList())
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SelfScheduleAuthFragment = SelfScheduleAuthFragment()
    }
}
