/*
 * Shows one section of a form that lives in an activity-scoped FormViewModel, picking the section
 * by an index passed in the fragment arguments. On view creation it binds the header, section
 * shortcut strip and question list from the form's current value. While resumed it observes the
 * form to refresh the list and progress, and on stop it saves that section's questions and hides
 * the keyboard. Moving to another section replaces this fragment in the activity's container and
 * adds a back stack entry, sliding left or right by index order.
 */
package com.selsano.client.forms.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.adapter.FormCategoryAdapter
import com.selsano.client.forms.adapter.FormQuestionAdapter
import com.selsano.client.forms.adapter.FormSectionShortcutAdapter
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormSection
import com.selsano.client.model.network.responses.form.Question

/**
 * Bundle key that newInstance writes and onViewCreated reads, so the two must stay in step.
 */
private const val sectionIndexKey = "sectionIndex"

class FormSectionDetailsFragment: Fragment(), QuestionUpdateListener {
    private lateinit var formViewModel: FormViewModel

    /**
     * -1 means no section: getOrNull(-1) yields null, so every section lookup in this class
     * quietly does nothing.
     */
    private var currentSectionIndex = -1

    private var sectionTitleText: TextView? = null
    private var sectionRequiredQuestionsTextContainer: ConstraintLayout? = null
    private var sectionRequiredQuestionsText: TextView? = null
    private var sectionShortcutList: RecyclerView? = null
    private var backButton: ImageView? = null
    private var sectionProgressBar: ProgressBar? = null
    private var sectionDescriptionText: TextView? = null
    private var sectionQuestionList: RecyclerView? = null

    private var categoryAdapter: FormCategoryAdapter? = null
    private var questionAdapter: FormQuestionAdapter? = null

    /**
     * Any change to the form redraws the whole question list and recomputes progress, not just the
     * question that changed.
     */
    private val questionObserver = Observer<Form?> {
        sectionQuestionList?.adapter?.notifyDataSetChanged()
        updateProgressUI()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_form_section_details, container, false)
        // Scoped to the activity, so every section fragment and the host share one form instance
        // and see each other's edits.
        formViewModel = ViewModelProvider(requireActivity())[FormViewModel::class.java]

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt gives 0 when arguments exist but lack the key, so -1 only results when
        // there are no arguments.
        currentSectionIndex = arguments?.getInt(sectionIndexKey) ?: -1

        // Reads the form once, without observing; if the form is not loaded yet the section is
        // null and the header and list stay empty.
        val currentSection = formViewModel.form.value?.sections?.getOrNull(currentSectionIndex)
        prepareViews(view, currentSection)
    }

    override fun onResume() {
        super.onResume()

        // The observer is tied to the activity's lifecycle, not this fragment's, so it must be
        // removed in onStop; re-adding the same observer after a pause is ignored by LiveData.
        setFormObserver()
    }

    override fun onStop() {
        super.onStop()

        removeFormObserver()
        // Runs after the observer is removed, so any form update from saving does not redraw this
        // stopping fragment.
        formViewModel.persistQuestionsToServer(currentSectionIndex)
        UIInteractor().hideKeyboard(activity)
    }

    /**
     * Called by the question adapters on each edit; progress is refreshed here directly as well as
     * through the observer.
     */
    override fun onQuestionUpdated(question: Question) {
        formViewModel.updateQuestion(question)
        updateProgressUI()
    }

    private fun setFormObserver() {
        formViewModel.form.observe(requireActivity(), questionObserver)
    }

    private fun removeFormObserver() {
        formViewModel.form.removeObserver(questionObserver)
    }

    /**
     * All view fields are bound before the setUp calls, because those calls write through the
     * nullable fields and would silently skip unbound views.
     */
    private fun prepareViews(parentView: View, activeSection: FormSection?) {
        sectionTitleText = parentView.findViewById(R.id.fragment_form_section_details_title)
        sectionRequiredQuestionsTextContainer = parentView.findViewById(R.id.fragment_form_section_details_required_questions_remaining_container)
        sectionRequiredQuestionsText = parentView.findViewById(R.id.fragment_form_section_details_required_questions_remaining_text)
        sectionShortcutList = parentView.findViewById(R.id.fragment_form_section_details_shortcut_list)
        backButton = parentView.findViewById(R.id.fragment_form_section_details_back_arrow)
        sectionProgressBar = parentView.findViewById(R.id.fragment_form_section_details_progress_bar)
        sectionDescriptionText = parentView.findViewById(R.id.fragment_form_section_details_description)
        sectionQuestionList = parentView.findViewById(R.id.fragment_form_section_details_question_list)

        setUpHeader(activeSection)
        setUpBackButton()
        setAdapter(activeSection)
    }

    /**
     * A null or blank description hides the text view; for example, "  " is set as text but stays
     * GONE.
     */
    private fun populateDescription(section: FormSection) {
        val description = section.description

        if (description == null) {
            sectionDescriptionText?.visibility = View.GONE
            return
        }

        sectionDescriptionText?.text = description
        val shouldDisplayText = description.isNotBlank()
        val visibilityFlag = if (shouldDisplayText) View.VISIBLE else View.GONE
        sectionDescriptionText?.visibility = visibilityFlag
    }

    /**
     * Looks the section up again by index each time, so it reflects the latest form value rather
     * than the section passed at creation.
     */
    private fun updateProgressUI() {
        val currentSection = formViewModel.form.value?.sections?.getOrNull(currentSectionIndex)
        currentSection?.let {
            sectionProgressBar?.progress = it.calculateProgress()
            populateRemainingQuestionsMessage(it)
        }
    }

    private fun populateRemainingQuestionsMessage(section: FormSection) {
        val remainingRequiredQuestionsCount = section.incompleteRequiredQuestions
        sectionRequiredQuestionsText?.text = getString(R.string.form_section_details_required_questions_incomplete, remainingRequiredQuestionsCount)
    }

    /**
     * The header shows the form's title, not the section's, falling back to a string resource when
     * the form or its title is null.
     */
    private fun setUpHeader(activeSection: FormSection?) {
        val currentForm = formViewModel.form.value
        activeSection?.let {
            sectionTitleText?.let { titleText ->
                titleText.text = currentForm?.title ?: getString(R.string.form_section_details_default_title)
            }
            setUpShortcutList()
            setUpRemainingQuestionsMessage(it)
            populateDescription(it)
        }
    }

    private fun setUpShortcutList() {
        val onSectionClick: (Int) -> Unit = { targetIndex ->
            showSectionFragmentByIndex(targetIndex)
        }

        // The adapter gets the current index; tapping that same section is ignored by
        // showSectionFragmentByIndex.
        val adapter = FormSectionShortcutAdapter(currentSectionIndex, onSectionClick)
        adapter.submitList(formViewModel.form.value?.sections)
        sectionShortcutList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        sectionShortcutList?.adapter = adapter
        // Brings the current section's shortcut into view in the horizontal strip.
        sectionShortcutList?.scrollToPosition(currentSectionIndex)
    }

    private fun setUpBackButton() {
        backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Called from setUpHeader before setAdapter, so both adapters are still null here; the click
     * listener reads them only later, when tapped.
     */
    private fun setUpRemainingQuestionsMessage(section: FormSection) {
        val remainingRequiredQuestionsCount = section.incompleteRequiredQuestions
        val completedRequiredQuestionsCount = section.completedRequiredQuestions

        updateProgressUI()

        // The container is hidden only when the section has no required questions at all; e.g. 2
        // remaining plus 3 completed is 5, so it shows.
        if (remainingRequiredQuestionsCount + completedRequiredQuestionsCount == 0) {
            sectionRequiredQuestionsTextContainer?.visibility = View.GONE
            return
        }

        sectionRequiredQuestionsTextContainer?.visibility = View.VISIBLE
        sectionRequiredQuestionsTextContainer?.setOnClickListener {
            // Only one of these two adapters is created by setAdapter, so the safe calls skip the
            // missing one.
            categoryAdapter?.toggleRequiredQuestionVisualsAndNotify()
            questionAdapter?.toggleRequiredQuestionVisualsAndNotify()
        }
    }

    private fun setAdapter(formSection: FormSection?) {
        if (formSection == null) {
            return
        }

        // Categories take precedence: questions are listed flat only when the section has no
        // categories.
        if (formSection.categories.isNotEmpty()) {
            categoryAdapter = FormCategoryAdapter(requireActivity(), this, canEdit = true).apply { submitList(formSection.categories, false) }
            sectionQuestionList?.adapter = categoryAdapter
        } else {
            questionAdapter = FormQuestionAdapter(requireActivity(), this, canEdit = true).apply { submitList(formSection.questions) }
            sectionQuestionList?.adapter = questionAdapter
        }

        // A vertical layout manager is always set, even when no section was found and no adapter
        // is attached.
        sectionQuestionList?.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * A null index does nothing; otherwise it moves one section forward.
     */
    private fun showNextSectionFragment(index: Int?) {
        if (index == null) return

        showSectionFragmentByIndex(index + 1)
    }

    /**
     * A null index does nothing; otherwise it moves one section back.
     */
    private fun showPreviousSectionFragment(index: Int?) {
        if (index == null) return

        showSectionFragmentByIndex(index - 1)
    }

    /**
     * With the current index 2, target 1 slides in from the left and target 4 from the right; the
     * pop animations are the same in both cases.
     */
    private fun showSectionFragmentByIndex(index: Int) {
        if (index == currentSectionIndex) return

        val sectionFragment = newInstance(index)
        val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        if (index < currentSectionIndex) {
            transaction.setCustomAnimations(
                R.anim.slide_in_left, R.anim.slide_out_right,
                R.anim.slide_in_left, R.anim.slide_out_right
            )
        } else {
            transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            )
        }
        // Replacing stops this fragment, so its onStop saves this section's questions as the next
        // one is shown.
        transaction.replace(R.id.activity_form_details_fragment_container, sectionFragment)
        transaction.addToBackStack(null)  // for back navigation
        transaction.commit()
    }
    
    companion object {
        /**
         * Passing the index through arguments keeps it when the system recreates the fragment.
         */
        fun newInstance(sectionIndex: Int): FormSectionDetailsFragment {
            val bundle = Bundle().apply { putInt(sectionIndexKey, sectionIndex) }
            val fragment = FormSectionDetailsFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
