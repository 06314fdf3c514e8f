/*
 * Shows a full-screen address search for one form question. Each edit to the search field starts a
 * network search, and replies replace the result list on the main thread, with an empty-state view
 * when nothing comes back. Picking a row writes its description and place id into the question,
 * hands the change to the activity-scoped form view model, and pops this fragment. The question
 * travels in the fragment arguments, so instances come from newInstance. The shouldNotSearch flag
 * and searchGeneration counter link the text watcher, the click handler and the network callback
 * so that code-driven edits and stale replies are skipped.
 */
package com.selsano.client.forms.viewholder.address

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.forms.AddressSearchResponse
import com.selsano.client.forms.FormInteractor
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Question

private const val questionKey = "question"

class AddressSearchFragment : Fragment() {
    private var searchText: TextInputLayout? = null
    private var searchList: RecyclerView? = null
    private var emptyState: View? = null
    private lateinit var addressAdapter: AddressAdapter
    private lateinit var formViewModel: FormViewModel

    private var addresses: List<AddressSearchResponse> = emptyList()
    /**
     * Set just before the field is filled from code, so the next afterTextChanged skips exactly
     * one search and clears the flag.
     */
    private var shouldNotSearch = false
    // Counts the searches started, so a reply to an older search can be dropped
    @Volatile
    private var searchGeneration = 0

    companion object {
        private const val TAG = "AddressSearchFragment"

        fun newInstance(question: Question): AddressSearchFragment {
            val bundle = Bundle()
            bundle.putSerializable(questionKey, question)

            val fragment = AddressSearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_address_search, container, false)
        // Scoped to the host activity, so other fragments of that activity share this instance and
        // its question updates.
        formViewModel = ViewModelProvider(requireActivity()).get(FormViewModel::class.java)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.searchText = view.findViewById(R.id.fragment_address_search_text)
        this.searchList = view.findViewById(R.id.fragment_address_search_list)
        this.emptyState = view.findViewById(R.id.fragment_address_search_empty_view)

        // If the argument is missing or not a Question, clicks still fill the text and close the
        // fragment but update no question.
        val question = (arguments?.getSerializable(questionKey) as? Question)
        addressAdapter = AddressAdapter(View.OnClickListener { clickedView -> onClickAddress(clickedView, question) })


        setUpAddressEditText()
        setUpAddressList()
    }

    private fun onClickAddress(clickedView: View, question: Question?) {
        // The row's layout position indexes addresses, which holds the same list last given to the
        // adapter. With no search list the click is ignored.
        val addressIndex = this.searchList?.getChildLayoutPosition(clickedView) ?: return

        UIInteractor().hideKeyboard(this.activity)

        val addressClicked = this.addresses[addressIndex]
        this.setSearchTextWithoutSearching(addressClicked.description)

        if (question != null) {
            question.questionValue = addressClicked.description
            question.placeId = addressClicked.placeId
            // When updateQuestion returns false, the view model's observers are notified
            // explicitly instead.
            if (!this.formViewModel.updateQuestion(question)) {
                this.formViewModel.notifyObservers()
            }
        }

        // Removes this fragment, which was added to the back stack when it was opened.
        parentFragmentManager.popBackStack()
    }

    private fun setUpAddressList() {
        this.searchList?.layoutManager = LinearLayoutManager(this.context)
        this.searchList?.adapter = this.addressAdapter
    }

    private fun setUpAddressEditText() {
        val watcher = object: TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                if (this@AddressSearchFragment.shouldNotSearch) {
                    this@AddressSearchFragment.shouldNotSearch = false
                    return
                }

                this@AddressSearchFragment.searchForAddresses(text.toString())
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }

        this.searchText?.editText?.addTextChangedListener(watcher)
    }

    private fun searchForAddresses(searchText: String) {
        // A fresh interactor is made for each search. If none can be created, no search runs and
        // the list stays as it is.
        val formInteractor = ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class)
        // Example: typing "a" then "ab" starts generations 1 and 2. If the reply for "a" arrives
        // after that, 1 no longer matches 2 and it is dropped.
        val generation = ++this.searchGeneration
        formInteractor?.searchForAddress(searchText) { result, error ->
            when {
                // Errors are only logged, and the list keeps its last results.
                error != null -> Log.e(TAG, "Failed to get search results for form address widget")
                // A reply to a search that a later edit has replaced leaves the list as it is.
                generation != this.searchGeneration -> Unit
                else -> updateAddressList(result)
            }
        }
    }

    private fun updateAddressList(list: List<AddressSearchResponse>?) {
        // The callback is not assumed to run on the main thread, so all view and adapter changes
        // are posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            if (list.isNullOrEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }

            // addresses and the adapter get the same list, so a clicked row's position maps
            // straight onto the entry it shows.
            this.addresses = list ?: emptyList()
            this.addressAdapter.submitList(this.addresses)
            this.addressAdapter.notifyDataSetChanged()
        }
    }

    private fun showEmptyState() {
        this.searchList?.visibility = View.GONE
        this.emptyState?.visibility = View.VISIBLE
    }

    private fun hideEmptyState() {
        this.searchList?.visibility = View.VISIBLE
        this.emptyState?.visibility = View.GONE
    }

    private fun setSearchTextWithoutSearching(text: String) {
        this.shouldNotSearch = true
        // setText fires afterTextChanged synchronously, which consumes the flag set just above.
        this.searchText?.editText?.setText(text)
    }
}
