/*
 * Shows a swipe-refreshable list of forms grouped under two headings, "in progress" and "not
 * started". What it loads depends on the mode passed through newInstance. On view creation the
 * mode is read from the arguments and the adapter is built. Each resume, unhide or swipe calls
 * refreshFormList, which asks ServiceConsolidator.formGateway for forms, optionally scoped to
 * bookingId, or for a client's forms and templates. The gateway callback stops the spinner, builds
 * the two headings and passes them to populate, which switches the empty view and submits the list
 * on the UI thread.
 */
package com.selsano.client.forms.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentFormListBinding
import com.selsano.client.forms.adapter.FormHeadingAdapter
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormHeading
import com.selsano.client.model.network.responses.form.FormTemplate
import com.selsano.client.myclients.ClientFormsResponse

class FormListFragment : BaseFragment<FragmentFormListBinding>() {

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFormListBinding
        get() = FragmentFormListBinding::inflate

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    private var formHeadingAdapter: FormHeadingAdapter? = null
    private var formListMode = FormListMode.DEFAULT
    /**
     * Both ids come from the host through the setters below and are only read when a refresh or
     * template tap happens, so a change takes effect on the next refresh.
     */
    private var bookingId: String? = null
    private var clientId: String? = null

    companion object {
        private const val modeKey = "mode"
        internal const val TAG = "FormListFragment"

        /**
         * The fragment must be created here, because onViewCreated casts the stored mode to a
         * non-null FormListMode and fails if the arguments lack it.
         */
        fun newInstance(mode: FormListMode): FormListFragment {
            val args = Bundle().apply {
                putSerializable(modeKey, mode)
            }
            return FormListFragment().apply {
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        formListMode = arguments?.getSerializable(modeKey) as FormListMode
        setHeaderState(formListMode)
        setupBackButton()

        binding.swipeRefreshLayout.setOnRefreshListener { refreshFormList() }
        // The adapter needs formListMode, so it is built only after the mode has been read above.
        setUpAdapter()
    }

    private fun setHeaderState(mode: FormListMode) {
        // The header with its back arrow is shown only in client mode.
        if (mode == FormListMode.CLIENT_SCREEN) {
            binding.formListHeader.visibility = View.VISIBLE
        } else {
            binding.formListHeader.visibility = View.GONE
        }
    }

    private fun setupBackButton() {
        binding.backArrow.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshFormList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            return
        }
        refreshFormList()
    }

    /**
     * In client mode nothing happens until setClientId has supplied an id, so the spinner is never
     * started for a missing client.
     */
    private fun refreshFormList() {
        when (formListMode) {
            FormListMode.DEFAULT, FormListMode.BOOKING_SCREEN -> fetchForms()
            FormListMode.CLIENT_SCREEN -> {
                val clientId = this.clientId ?: return
                fetchClientForms(clientId)
            }
        }
    }

    /**
     * Any result, whatever its request or result code, clears the application-wide isLocked flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        SelsanoApplication.instance.isLocked = false
    }

    /**
     * The view switch and the list update each post to the UI thread separately, so the adapter
     * still receives the list in both branches.
     */
    private fun populate(headings: List<FormHeading>) {
        if (headings == null || headings.isEmpty()) {
            showFormsEmptyState()
        } else {
            showFormsNonEmptyState()
        }
        updateAdapter(headings)
    }

    fun setBookingId(id: String?) {
        bookingId = id
    }

    fun setClientId(id: String?) {
        clientId = id
    }

    private fun setUpAdapter() {
        formHeadingAdapter =
            FormHeadingAdapter(
                formListMode,
                ::onClickForm,
                ::onClickTemplate
            )

        binding.formList.layoutManager = LinearLayoutManager(requireContext())
        binding.formList.adapter = formHeadingAdapter
    }

    internal fun onClickForm(form: Form) {
        val intent = Intent(context, FormDetailsActivity::class.java)
        intent.putExtra("form", form)
        context?.startActivity(intent)
    }

    /**
     * The progress bar is shown before the gateway check and hidden in both branches. On a failed
     * create only a log is written, while a missing gateway also shows a toast.
     */
    internal fun onClickTemplate(template: FormTemplate) {
        val clientId = this.clientId ?: return
        val interactor = UIInteractor()
        val gateway = ServiceConsolidator.formGateway
        interactor.showProgressBar(requireActivity(), binding.progressBar, true)
        if (gateway != null) {
            gateway.createClientForm(clientId, template) { form, error ->
                interactor.showProgressBar(requireActivity(), binding.progressBar, false)
                if (error != null || form == null) {
                    Log.e(TAG, "Error creating client form")
                    return@createClientForm
                }
                // The created form is opened through the same path as tapping an existing form.
                onClickForm(form)
            }
        } else {
            interactor.showProgressBar(requireActivity(), binding.progressBar, false)
            Log.e(TAG, "No gateway exists to create client form")
            Toast.makeText(context, R.string.general_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateAdapter(headings: List<FormHeading>) {
        // Gateway callbacks call this, so the submit is posted to the UI thread, and it is skipped
        // if the fragment has no activity.
        activity?.runOnUiThread {
            formHeadingAdapter?.submitList(headings)
        }
    }

    private fun fetchForms() {
        // A null or blank bookingId counts as unset. In booking mode that skips the fetch
        // entirely, while default mode still fetches with the id, which may be null.
        val isBookingIdSet = (bookingId?.isNotBlank() ?: false)

        if (formListMode == FormListMode.BOOKING_SCREEN && isBookingIdSet.not()) {
            return
        }

        binding.swipeRefreshLayout.isRefreshing = true

        ServiceConsolidator.formGateway?.getForms(bookingId) { forms, error ->
            activity?.runOnUiThread { binding.swipeRefreshLayout.isRefreshing = false }

            // On error the spinner has already been cleared above, and the previous list stays on
            // screen.
            if (error != null || forms == null) {
                Log.e(TAG, "Error getting forms")
                return@getForms
            }

            prepareFormHeadings(forms)
        }
    }

    private fun fetchClientForms(clientId: String) {
        binding.swipeRefreshLayout.isRefreshing = true

        ServiceConsolidator.formGateway?.getClientForms(clientId) { response, error ->
            activity?.runOnUiThread { binding.swipeRefreshLayout.isRefreshing = false }

            if (error != null || response == null) {
                Log.e(TAG, "Error getting client forms")
                return@getClientForms
            }

            prepareClientFormHeadings(response)
        }
    }

    /**
     * A form counts as in progress once questionFirstAnsweredDate is set. For example, three forms
     * with one dated give headings with counts 1 and 2, with in-progress always listed first.
     */
    private fun prepareFormHeadings(forms: List<Form>) {
        val notStarted = mutableListOf<Form>()
        val inProgress = mutableListOf<Form>()

        for (form in forms) {
            if (form.questionFirstAnsweredDate != null) {
                inProgress.add(form)
            } else {
                notStarted.add(form)
            }
        }

        val inProgressHeading = FormHeading(
            getString(R.string.form_list_in_progress_heading, inProgress.size),
            inProgress,
            null
        )
        val notStartedHeading = FormHeading(
            getString(R.string.form_list_not_started_heading, notStarted.size),
            notStarted,
            null
        )

        val allSectionedForms = listOf(inProgressHeading, notStartedHeading)

        populate(allSectionedForms)
    }

    /**
     * Existing client forms fill the in-progress heading and available templates fill the
     * not-started heading, each passed in the slot matching its type.
     */
    private fun prepareClientFormHeadings(response: ClientFormsResponse) {
        val inProgressHeading = FormHeading(
            getString(R.string.form_list_in_progress_heading, response.clientForms.size),
            response.clientForms,
            null,
        )
        val notStartedHeading = FormHeading(
            getString(R.string.form_list_not_started_heading, response.formTemplates.size),
            null,
            response.formTemplates,
        )

        val allSectionedForms = listOf(inProgressHeading, notStartedHeading)

        populate(allSectionedForms)
    }

    /**
     * Like the list update, the visibility changes are posted to the UI thread because callers run
     * inside gateway callbacks.
     */
    private fun showFormsEmptyState() {
        activity?.runOnUiThread {
            binding.emptyView.visibility = View.VISIBLE
            binding.formList.visibility = View.GONE
        }
    }

    private fun showFormsNonEmptyState() {
        activity?.runOnUiThread {
            binding.emptyView.visibility = View.GONE
            binding.formList.visibility = View.VISIBLE
        }
    }
}
