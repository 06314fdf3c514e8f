/*
 * Runs the medication search screen: each user edit of the field starts a network search whose
 * results fill a RecyclerView, tapping a result swaps that list to the drug's options, and
 * choosing an option enables Next, which opens MedicationInfoEntryFragment with the name and
 * option. Click handlers and the search callback share fields holding the results, the selections,
 * a generation counter for dropping stale replies, and a one-shot flag that keeps programmatic
 * text changes from searching.
 */
package com.selsano.client.forms.viewholder.medication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.forms.FormInteractor
import com.selsano.client.forms.MedicationSearchResponse
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Question


/**
 * Fragment to show the search flow for medications
 */
class MedicationSearchFragment : Fragment() {

    private lateinit var question: Question
    /**
     * Set by tapping a result row and cleared by Back or by new results; option clicks are ignored
     * while it is null.
     */
    private var selectedMedication: MedicationSearchResponse? = null
    private var selectedMedicationOption: MedicationOption? = null

    private var searchText: TextInputLayout? = null
    private var searchList: RecyclerView? = null
    private var emptyState: View? = null
    private var backButton: ImageView? = null
    private var addButton: Button? = null
    private var nextButton: Button? = null

    /**
     * One-shot flag that is set just before the field's text is set in code and consumed by the
     * next afterTextChanged call, so tapping a result such as Aspirin writes Aspirin into the
     * field without searching for it again.
     */
    private var shouldNotSearch: Boolean = false
    /**
     * Must stay the same list given to medicationAdapter, because row clicks index into it by
     * layout position.
     */
    private var medications: List<MedicationSearchResponse> = listOf()
    // Counts the searches started, so a reply to an older search can be dropped
    @Volatile
    private var searchGeneration = 0
    private val medicationAdapter = MedicationAdapter { view -> onClickMedication(view) }
    private val medicationOptionAdapter = MedicationOptionAdapter { view -> onClickMedicationOption(view) }

    companion object {
        private const val TAG = "MedicationSearchFragment"

        fun newInstance(question: Question): MedicationSearchFragment {
            val args = Bundle().apply { putSerializable(questionKey, question) }
            val fragment = MedicationSearchFragment().apply { arguments = args }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_medication_search, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getSerializable(questionKey) as? Question)?.let {
            question = it
            // Views are bound first because every setUp call reaches them through the nullable
            // fields and would silently do nothing otherwise; if the argument is missing or not a
            // Question, none of this runs and question stays uninitialized.
            prepareViews(view)
            setUpMedicationEditText()
            setUpMedicationList()
            setUpBackButton()
            setUpAddButton()
            setUpNextButton()
        } ?: return
    }

    private fun prepareViews(view: View) {
        searchText = view.findViewById(R.id.fragment_medication_search_text)
        searchList = view.findViewById(R.id.fragment_medication_search_list)
        emptyState = view.findViewById(R.id.fragment_medication_search_empty_view)
        backButton = view.findViewById(R.id.fragment_medication_search_back_arrow)
        addButton = view.findViewById(R.id.fragment_medication_search_add_button)
        nextButton = view.findViewById(R.id.fragment_medication_search_next_button)
    }

    private fun onClickMedication(medicationView: View) {
        // The tapped row's layout position is also the index into medications; nothing happens if
        // the row is not in the list.
        val position = searchList?.getChildLayoutPosition(medicationView) ?: return

        UIInteractor().hideKeyboard(activity)

        selectedMedication = medications[position]
        setSearchTextWithoutSearching(selectedMedication?.drugName)

        searchList?.adapter = medicationOptionAdapter
        // -1 matches no row position, so the new option list starts with nothing highlighted.
        medicationOptionAdapter.setSelectedIndex(-1)
        medicationOptionAdapter.submitList(selectedMedication?.drugName, selectedMedication?.drugOptions)
        backButton?.visibility = View.VISIBLE
    }

    private fun onClickMedicationOption(medicationView: View) {
        val selectedMedication = selectedMedication ?: return
        val position = searchList?.getChildLayoutPosition(medicationView) ?: return

        UIInteractor().hideKeyboard(activity)
        medicationOptionAdapter.setSelectedIndex(position)
        medicationOptionAdapter.notifyDataSetChanged()

        // position indexes drugOptions, the same list submitted for display in onClickMedication.
        selectedMedicationOption = selectedMedication.drugOptions[position]
        setNextButtonState(true)
    }

    private fun setUpMedicationList() {
        val layoutManager = LinearLayoutManager(context)
        val decoration = DividerItemDecoration(context, layoutManager.orientation)

        searchList?.layoutManager = layoutManager
        searchList?.addItemDecoration(decoration)
        searchList?.adapter = medicationAdapter
    }

    private fun setUpMedicationEditText() {
        searchText?.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A programmatic change clears the flag and is skipped once; any later edit
                // searches again.
                if (shouldNotSearch) {
                    shouldNotSearch = false
                } else {
                    searchForMedications(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun setUpBackButton() {
        backButton?.setOnClickListener {
            // Restores the previous results without searching again; medications still holds them,
            // so row positions stay valid for clicks.
            searchList?.adapter = medicationAdapter

            medicationOptionAdapter.submitList(listOf())
            selectedMedication = null
            selectedMedicationOption = null

            setNextButtonState(false)
            backButton?.visibility = View.GONE
        }
    }

    private fun setUpAddButton() {
        addButton?.setOnClickListener {
            showMedicationInfoEntryFragment(question, null, null)
        }
    }

    private fun setUpNextButton() {
        nextButton?.setOnClickListener {
            // Next needs a chosen option and does nothing without one; a missing drug name becomes
            // an empty string.
            val medicationName = selectedMedication?.drugName ?: ""
            val selectedMedicationOption = selectedMedicationOption ?: return@setOnClickListener

            this@MedicationSearchFragment.showMedicationInfoEntryFragment(question, medicationName, selectedMedicationOption)
        }
    }

    private fun searchForMedications(searchText: String) {
        // Each search takes a number one higher than the last: typing a then as gives searches 1
        // and 2, and if the reply to 1 arrives after 2 has started, the check below drops it.
        val generation = ++searchGeneration
        // If no request object is returned, no search runs and the list is left unchanged.
        ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class)
            ?.searchForMedication(searchText) { medications, exception ->
                // A reply to a search that a later edit has replaced leaves the list as it is.
                if (generation != searchGeneration) {
                    return@searchForMedication
                }
                if (exception != null) {
                    Log.e(TAG,"Failed to get search results for form medication question")
                    return@searchForMedication
                }

                showEmptyStateOrUpdateMedicationList(medications)
            }
    }

    private fun showEmptyStateOrUpdateMedicationList(medications: List<MedicationSearchResponse>?) {
        // View updates are posted to the main looper so they run on the UI thread whichever thread
        // delivers the reply.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // By the time the post runs the fragment may have left its activity;
            // setNextButtonState calls requireContext, which throws then, so the update is
            // skipped.
            if (!isAdded) {
                return@post
            }
            // True for a null list (null != false) and for an empty one, so both show the empty
            // state.
            if (medications?.isNullOrEmpty() != false) {
                showEmptyState()
            } else {
                hideEmptyState()
            }

            // Null is stored as an empty list so later row clicks index a real list.
            this@MedicationSearchFragment.medications = medications ?: listOf()
            searchList?.adapter = medicationAdapter
            medicationAdapter.submitList(this@MedicationSearchFragment.medications)

            // New results void any earlier choice: options cleared, selections dropped, Next
            // disabled and Back hidden.
            medicationOptionAdapter.submitList(listOf())
            selectedMedication = null
            selectedMedicationOption = null
            setNextButtonState(false)
            backButton?.visibility = View.GONE
        }
    }

    private fun showEmptyState() {
        searchList?.visibility = View.GONE
        emptyState?.visibility = View.VISIBLE
    }

    private fun hideEmptyState() {
        searchList?.visibility = View.VISIBLE
        emptyState?.visibility = View.GONE
    }

    private fun setSearchTextWithoutSearching(searchValue: String?) {
        shouldNotSearch = true
        searchText?.editText?.setText(searchValue)
    }

    private fun setNextButtonState(isEnabled: Boolean) {
        this.nextButton?.isEnabled = isEnabled

        val newColorResource = if (isEnabled) {
            R.color.maven_blue
        } else {
            R.color.button_disabled_dark_gray
        }
        this.nextButton?.backgroundTintList = ContextCompat.getColorStateList(this.requireContext(), newColorResource)
    }

    private fun showMedicationInfoEntryFragment(question: Question, medicationName: String?, medicationOption: MedicationOption?) {
        // Index -1 is passed for a new entry, whereas the edit button on a chosen item passes that
        // row's position.
        val fragment = MedicationInfoEntryFragment.newInstance(question, medicationName, medicationOption, -1)

        val fragmentManager = parentFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        // add keeps this fragment under the entry screen, and the back stack entry lets Back
        // return to the search with its state.
        fragmentTransaction.add(R.id.activity_form_details_fragment_container, fragment, "fullscreen")
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
}
