/*
 * Lets the user find an ICD10 code for a form question, either by typing a search or by opening a
 * code's child diagnoses, and then opens an entry screen for the chosen code. Each edit to the
 * search text starts a network search, and the reply replaces the list on the main thread and
 * resets the selection and the drill-down stack. An arrow tap pushes the current list onto the
 * stack and shows the children, and the back arrow pops it. The fragment's codes list must match
 * what the adapter shows, because a tapped row's layout position is used as an index into it.
 */
package com.selsano.client.forms.viewholder.icd10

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
import com.selsano.client.R
import com.selsano.client.Log
import com.selsano.client.forms.FormInteractor
import com.selsano.client.forms.ICD10Code
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.Question
import java.util.Stack

class ICD10CodeSearchFragment : Fragment() {
    private lateinit var question: Question

    /**
     * Row positions from the RecyclerView index into this list, so each submitList to the adapter
     * goes with an update here.
     */
    private var codes: List<ICD10Code> = listOf()
    // Code lists of the parent levels, so the back button can return to them
    private val searchTree: Stack<List<ICD10Code>> = Stack()
    /**
     * Set by a row tap and cleared when new search results arrive; the next button does nothing
     * while it is null.
     */
    private var selectedCode: ICD10Code? = null
    // Set when the search text is changed from code, so that change does not start a search
    private var shouldNotSearch = false
    // Counts the searches started, so a reply to an older search can be dropped
    @Volatile
    private var searchGeneration = 0

    private var searchText: TextInputLayout? = null
    private var emptyState: View? = null
    private var searchList: RecyclerView? = null
    private var backButton: ImageView? = null
    private var nextButton: Button? = null

    /**
     * The listener receives the tapped row view rather than a code, and the fragment looks the
     * code up by position.
     */
    private val selectionHandler = View.OnClickListener { onSelectICD10Code(it) }
    private val codeAdapter = ICD10CodeAdapter(selectionHandler, { code: ICD10Code -> onClickICD10CodeArrow(code) })

    companion object {
        private const val TAG = "ICD10CodeSearchFragment"

        // The question goes into the arguments bundle under questionKey, which the framework keeps
        // when it recreates the fragment.
        fun newInstance(question: Question): ICD10CodeSearchFragment {
            val args = Bundle()
            args.putSerializable(questionKey, question)

            val fragment = ICD10CodeSearchFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_icd10_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a Question argument the method returns before any view is wired, so the search
        // box, list and buttons do nothing and question stays uninitialized.
        question = arguments?.getSerializable(questionKey) as? Question ?: return
        prepareViews(view)
        setUpSearchText()
        setUpCodeList()
        setUpBackButton()
        setUpNextButton()
    }

    private fun prepareViews(parentView: View) {
        searchText = parentView.findViewById(R.id.fragment_icd10_code_search_text)
        searchList = parentView.findViewById(R.id.fragment_icd10_code_search_list)
        emptyState = parentView.findViewById(R.id.fragment_icd10_code_search_empty_view)
        backButton = parentView.findViewById(R.id.fragment_icd10_code_search_back_arrow)
        nextButton = parentView.findViewById(R.id.fragment_icd10_code_search_next_button)
    }

    private fun onSelectICD10Code(clickedView: View) {
        // The position is null only when the list view was not found in the layout.
        val selectedICD10CodePosition = searchList?.getChildLayoutPosition(clickedView) ?: return
        UIInteractor().hideKeyboard(activity)

        selectedCode = codes[selectedICD10CodePosition]
        // Shows the chosen code in the search box without starting a new search, which would
        // replace the list the user just picked from.
        setSearchTextWithoutSearching(selectedCode?.code)

        codeAdapter.setSelectedIndex(selectedICD10CodePosition)
        codeAdapter.notifyDataSetChanged()
        setNextButtonState(true)
    }

    private fun onClickICD10CodeArrow(code: ICD10Code) {
        codeAdapter.setSelectedIndex(-1)
        setNextButtonState(false)

        // The current level is saved first so the back arrow can restore it; opening two levels
        // leaves two lists on the stack.
        searchTree.push(codes)
        backButton?.visibility = View.VISIBLE
        UIInteractor().hideKeyboard(activity)

        // Null children become an empty list, so a later position lookup always indexes a list.
        codes = code.diagnosis ?: emptyList()
        setSearchTextWithoutSearching(code.code)
        codeAdapter.submitList(code.diagnosis)
    }

    private fun setUpCodeList() {
        val linearLayoutManager = LinearLayoutManager(context)
        val dividerItemDecoration =
            DividerItemDecoration(context, linearLayoutManager.orientation)

        searchList?.layoutManager = linearLayoutManager
        searchList?.addItemDecoration(dividerItemDecoration)
        searchList?.adapter = codeAdapter
    }

    private fun setUpSearchText() {
        searchText?.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // setText calls this watcher before it returns, so the flag set just before covers
                // exactly that one change and is cleared here.
                if (shouldNotSearch) {
                    shouldNotSearch = false
                    return
                }

                searchForICD10Codes(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun setUpBackButton() {
        backButton?.setOnClickListener {
            if (searchTree.isEmpty()) {
                return@setOnClickListener
            }

            // Example: two arrow taps leave [top list, first child list]; the first back press
            // shows the first child list and keeps the arrow, and the second shows the top list
            // and hides the arrow.
            codes = searchTree.pop()

            codeAdapter.setSelectedIndex(-1)
            setNextButtonState(false)
            codeAdapter.submitList(codes)

            if (searchTree.isEmpty()) {
                backButton?.visibility = View.GONE
            }
        }
    }

    private fun setUpNextButton() {
        nextButton?.setOnClickListener {
            val currentSelectedCode = selectedCode ?: return@setOnClickListener
            showICD10CodeInfoEntryFragment(question, currentSelectedCode)
        }
    }

    private fun searchForICD10Codes(searchText: String) {
        // If no interactor can be created, the edit starts no search and the list keeps its
        // current content.
        val formInteractor =
            ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class) ?: return

        // Example: typing A and then A0 gives generations 1 and 2, so a late reply that carries 1
        // no longer matches.
        val generation = ++searchGeneration
        formInteractor.searchForICD10Code(searchText) { codes, error ->
            // A reply to a search that a later edit has replaced leaves the list as it is.
            if (generation != searchGeneration) {
                return@searchForICD10Code
            }
            // On error the failure is only logged and the previous results stay on screen.
            if (error != null) {
                Log.e(TAG, "Failed to get search results for form ICD10 code question")
                return@searchForICD10Code
            }

            this.updateICD10CodeList(codes)
        }
    }

    private fun updateICD10CodeList(codes: List<ICD10Code>?) {
        // Posting to the main looper keeps all view and state changes on the UI thread, whichever
        // thread the reply arrives on.
        Handler(Looper.getMainLooper()).post {
            // The fragment may be detached by the time this runs, and requireContext in
            // setNextButtonState would then throw.
            if (!isAdded) {
                return@post
            }

            if (codes.isNullOrEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }

            this.codes = codes ?: emptyList()
            this.codeAdapter.submitList(this.codes)

            // New results always start at the top level, so the selection, the stacked lists from
            // the earlier search and the back arrow are all reset.
            this.selectedCode = null
            this.codeAdapter.setSelectedIndex(-1)
            this.backButton?.visibility = View.GONE
            this.searchTree.clear()
            setNextButtonState(false)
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

    private fun setSearchTextWithoutSearching(newText: String?) {
        // The watcher clears this flag when it handles the change that setText triggers.
        shouldNotSearch = true
        searchText?.editText?.setText(newText)
    }

    private fun setNextButtonState(isEnabled: Boolean) {
        nextButton?.isEnabled = isEnabled

        // The tint follows the enabled state, so a disabled button also looks disabled.
        val buttonColor =
            if (isEnabled) R.color.maven_blue else R.color.button_disabled_dark_gray
        nextButton?.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), buttonColor)
    }

    private fun showICD10CodeInfoEntryFragment(question: Question, code: ICD10Code) {
        val icd10CodeInfoEntryFragment = ICD10CodeInfoEntryFragment.newInstance(question, code, -1)

        // The entry screen is added on top of this fragment instead of replacing it and goes on
        // the back stack, so pressing back removes it and leaves the search as it was.
        val transaction = parentFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out
        )
        transaction.add(R.id.activity_form_details_fragment_container, icd10CodeInfoEntryFragment, "fullscreen")
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
