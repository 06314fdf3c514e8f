/*
 * Full-screen search for picking a person as a form answer. onViewCreated wires a text watcher,
 * and each edit starts a caregiver search for the form's geo ID. The reply is posted to the main
 * thread, stored in results and shown through PersonAdapter, or through the empty view when there
 * are no matches. Tapping a row maps its position into results, writes that person into the
 * question from the arguments, updates the shared FormViewModel and pops the fragment.
 * shouldNotSearch and searchGeneration are shared state that keep programmatic text changes and
 * stale replies from altering the list.
 */
package com.selsano.client.forms.viewholder.person

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.forms.FormInteractor
import com.selsano.client.forms.Person
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Question

/**
 * Bundle key that newInstance writes the question under and onViewCreated reads it from.
 */
private const val questionKey = "question"

class PersonSearchFragment : Fragment() {

    private var searchText: TextInputLayout? = null
    private var searchList: RecyclerView? = null
    private var emptyState: View? = null

    // Set when the search text is changed programmatically, so the next text change skips the search
    private var shouldNotSearch = false

    /**
     * Kept equal to the adapter's list, so a row's position indexes the person it shows.
     */
    private var results: List<Person> = listOf()

    // Counts the searches started, so a reply to an older search can be dropped
    @Volatile
    private var searchGeneration = 0

    private lateinit var personAdapter: PersonAdapter

    private lateinit var formViewModel: FormViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_person_search, container, false)

        // Scoped to the activity, so this is the same view model instance the form screen uses.
        formViewModel = ViewModelProvider(requireActivity())[FormViewModel::class.java]
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchText = view.findViewById(R.id.fragment_person_search_text)
        searchList = view.findViewById(R.id.fragment_person_search_list)
        emptyState = view.findViewById(R.id.fragment_person_search_empty_view)
        // A missing or wrong-typed argument gives null; a tap then only fills the text and closes.
        val question = arguments?.getSerializable(questionKey) as? Question
        personAdapter = PersonAdapter {
            onClickPerson(it, question)
        }
        setUpEditText()
        setUpPersonList()
    }

    private fun onClickPerson(clickedView: View, question: Question?) {
        // After the view is destroyed a late tap does nothing.
        val recyclerView = searchList ?: return
        UIInteractor().hideKeyboard(activity)

        val position = recyclerView.getChildLayoutPosition(clickedView)
        val person = results[position]
        // The flag is set before the text changes, so the person's own label does not start
        // another search.
        setSearchTextWithoutSearching("${person.name} - ${person.number}")

        question?.apply {
            setQuestionValueAsPerson(person)
            // When updateQuestion returns false, observers are notified explicitly instead.
            if (!formViewModel.updateQuestion(this)) {
                formViewModel.notifyObservers()
            }
        }

        // Reverses the transaction the question row added, returning to the form.
        parentFragmentManager.popBackStack()
    }

    private fun setUpPersonList() {
        searchList?.layoutManager = LinearLayoutManager(context)
        searchList?.adapter = personAdapter
    }

    private fun setUpEditText() {
        searchText?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The flag is consumed once, so each programmatic change skips exactly one search.
                if (shouldNotSearch) {
                    shouldNotSearch = false
                    return
                }

                // The geo ID is read from the current form on every edit; empty text is still
                // searched.
                val geo = formViewModel.form.value?.geoId
                val searchTextString = s.toString()

                performCaregiverSearch(geo, searchTextString)
            }
        })
    }

    private fun performCaregiverSearch(geoId: String?, searchText: String) {
        // With no geo ID, a toast is shown, no request is sent and the list stays as it was.
        geoId ?: run {
            handleMissingGeoId()
            return
        }

        val formInteractor = ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class)
        // Typing "a" then "ab" starts generations 1 and 2; if the reply to 1 arrives after 2
        // began, 1 != 2 and it is dropped. @Volatile makes the latest count visible to the
        // callback's thread.
        val generation = ++searchGeneration
        formInteractor?.searchForCaregiver(geoId, searchText) { caregiversList, error ->
            // A reply to a search that a later edit has replaced leaves the list as it is.
            if (generation != searchGeneration) {
                return@searchForCaregiver
            }
            // A failed search is only logged and the previous results stay on screen.
            if (error != null) {
                Log.e(TAG, "Failed to get search results for form people search widget")
                return@searchForCaregiver
            }

            updateResultList(caregiversList)
        }
    }

    private fun handleMissingGeoId() {
        activity?.runOnUiThread {
            Toast.makeText(
                context,
                getString(R.string.general_error),
                Toast.LENGTH_LONG
            ).show()
            Log.e(TAG, "No geo ID found while attempting form caregiver search")
        }
    }

    private fun updateResultList(caregiversList: List<Person>?) {
        // The callback's thread is not known here, so view and adapter changes are posted to the
        // main looper.
        Handler(Looper.getMainLooper()).post {
            val caregivers = caregiversList

            // A null or empty reply hides the list and shows the empty view.
            if (caregivers == null || caregivers.isEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }

            // results and the adapter are updated together so click positions keep matching rows.
            results = caregivers.orEmpty()
            personAdapter.submitList(results)
            personAdapter.notifyDataSetChanged()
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

    companion object {
        /**
         * Passing the question in the arguments bundle lets it survive fragment recreation, unlike
         * constructor parameters.
         */
        fun newInstance(question: Question): PersonSearchFragment {
            val arguments = Bundle().apply {
                putSerializable(questionKey, question)
            }

            return PersonSearchFragment().apply {
                setArguments(arguments)
            }
        }

        private val TAG = "PersonSearchFragment"
    }

    private fun setSearchTextWithoutSearching(text: String) {
        // setText calls afterTextChanged synchronously, so the flag must be set before it.
        shouldNotSearch = true
        searchText?.editText?.setText(text)
    }
}
