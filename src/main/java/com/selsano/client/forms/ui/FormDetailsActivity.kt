/*
 * Displays one form's title, assignee line, completion percentage, count of remaining required
 * questions and section list, and hosts section-detail and review fragments over it. onCreate
 * reads the form from the intent, binds the views, builds the section adapter and then hands the
 * form to a FormViewModel. Each emission of the view model's form LiveData reruns populate, which
 * refreshes all of those views together. Tapping a section, or the review button once it is
 * enabled, replaces the fragment container and pushes a back stack entry, and back navigation
 * unwinds those entries before leaving the activity.
 */
package com.selsano.client.forms.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.forms.adapter.FormSectionAdapter
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormSection

class FormDetailsActivity : LockableActivity() {

    companion object {
        /**
         * Tag checked in onBackPressed; while a fragment with it is attached, back uses the
         * default handling instead of clearing the whole fragment back stack.
         */
        const val fullscreenQuestionTag = "fullscreen"
    }

    /**
     * Extra key under which the launching intent is expected to carry a serializable Form.
     */
    private val formIntentKey = "form"

    private var formTitleText: TextView? = null
    private var formAssigneeText: TextView? = null
    private var backArrow: ImageView? = null
    private var formProgressBar: ProgressBar? = null
    private var formProgressValue: TextView? = null
    private var formRequiredQuestionsDisplay: View? = null
    private var formRequiredQuestionsText: TextView? = null
    private var formRequiredQuestionsCount: TextView? = null
    private var formSectionRecyclerView: RecyclerView? = null
    private var formReviewButton: Button? = null
    private var formSectionDetailsContainer: FragmentContainerView? = null

    private lateinit var adapter: FormSectionAdapter
    private lateinit var formViewModel: FormViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_details)

        // A missing extra, or one of another type, gives null here instead of throwing, and that
        // null is still passed to the view model.
        val form = intent.getSerializableExtra(formIntentKey) as? Form

        prepareViews()
        setUpSectionList()
        // Runs last because populate, reached through the form LiveData, reads the views and the
        // lateinit adapter, so both must already be set up.
        initializeViewModel(form)
    }

    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag(fullscreenQuestionTag) != null) {
            // With a fullscreen question showing, the default handling runs, so the inclusive pop
            // below is not applied.
            super.onBackPressed()
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every entry at once, so one back
            // press returns the container to its state before the first pushed fragment.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Runs after the immediate pop has completed, so the notification happens once the
            // fragments are gone.
            formViewModel.notifyObservers()
        } else {
            super.onBackPressed()
        }
    }

    private fun initializeViewModel(form: Form?) {
        formViewModel = ViewModelProvider(this).get(FormViewModel::class.java)
        // Null emissions are skipped, and the views keep showing the previous form.
        formViewModel.form.observe(this) { form ->
            form?.let { populate(it) }
        }
        formViewModel.setForm(form)
    }

    private fun prepareViews() {
        // General views
        formTitleText = findViewById(R.id.activity_form_details_form_title)
        formAssigneeText = findViewById(R.id.activity_form_details_assignee_name)
        backArrow = findViewById(R.id.activity_form_details_back_arrow)
        formProgressBar = findViewById(R.id.activity_form_details_progress_bar)
        formProgressValue = findViewById(R.id.activity_form_details_progress_value)
        formRequiredQuestionsDisplay = findViewById(R.id.activity_form_details_required_questions_display)
        formRequiredQuestionsText = findViewById(R.id.activity_form_details_required_questions_label)
        formRequiredQuestionsCount = findViewById(R.id.activity_form_details_required_questions_count)

        // Form section list views
        formSectionRecyclerView = findViewById(R.id.activity_form_details_section_list)
        formReviewButton = findViewById(R.id.activity_form_details_submit_button)

        // Form sections details views
        formSectionDetailsContainer = findViewById(R.id.activity_form_details_fragment_container)

        // Set listeners
        backArrow?.setOnClickListener { onBackPressed() }
        formReviewButton?.setOnClickListener {
            showReviewFragment()
        }
    }

    private fun populate(form: Form) {
        fillTextFields(form)
        setProgress(form)
        setRequiredQuestionsRemaining(form)
        updateSectionList(form.sections)
    }

    private fun fillTextFields(form: Form?) {
        form?.let {
            formTitleText?.text = it.title
            formAssigneeText?.text = getString(R.string.form_details_display_name_and_model_num, it.displayName, it.modelNum)
        }
    }

    private fun setProgress(form: Form?) {
        form?.let {
            // The same value drives both the bar and the label formatted with numberWithPercent,
            // so the two stay in step.
            val progress = it.calculateProgress()
            formProgressBar?.progress = progress
            formProgressValue?.text = getString(R.string.numberWithPercent, progress)
            // Review is enabled only when no required question is incomplete. For example, a count
            // of 2 disables the button and gives it the grey tint.
            setReviewButtonState(it.incompleteRequiredQuestions == 0)
        }
    }

    private fun setReviewButtonState(active: Boolean) {
        formReviewButton?.isEnabled = active
        val colorId = if (active) R.color.maven_blue
            else R.color.button_disabled_dark_gray

       formReviewButton?.backgroundTintList = ContextCompat.getColorStateList(applicationContext, colorId)
    }

    private fun setRequiredQuestionsRemaining(form: Form?) {
        form?.let {
            // This one flag picks every label, count and colour below. With 3 incomplete, the
            // screen shows the remaining label, "3" and orange tones; with 0, it shows the
            // completed label, the checkmark string and green tones.
            val isComplete = (it.incompleteRequiredQuestions == 0)
            val displayText = getString(
                if (isComplete) R.string.form_details_required_questions_completed
                else R.string.form_details_required_questions_remaining
            )
            val requiredCount =
                if (isComplete) getString(R.string.form_details_required_questions_completed_checkmark)
                else it.incompleteRequiredQuestions.toString()
            val textColor = if (isComplete) R.color.form_details_dark_green else R.color.form_details_dark_orange
            val countBackgroundColor = if (isComplete) R.color.form_details_dark_green else R.color.form_details_required_questions_count_circle_color
            val backgroundColor = if (isComplete) R.color.form_details_light_green else R.color.form_details_light_orange
            formRequiredQuestionsText?.text = displayText
            formRequiredQuestionsCount?.text = requiredCount
            formRequiredQuestionsCount?.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(applicationContext, countBackgroundColor))
            formRequiredQuestionsText?.setTextColor(ContextCompat.getColor(applicationContext, textColor))
            formRequiredQuestionsDisplay?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, backgroundColor))
        }
    }

    private fun setUpSectionList() {
        // The clicked position is used directly as the section index. It matches the index in
        // form.sections because updateSectionList submits that list unchanged.
        adapter = FormSectionAdapter(this) { position ->
            showSectionDetailsFragment(position)
        }
        formSectionRecyclerView?.adapter = adapter
        formSectionRecyclerView?.layoutManager = LinearLayoutManager(applicationContext)
    }

    private fun updateSectionList(sections: List<FormSection>?) {
        // A null section list leaves the adapter's current list in place.
        sections?.let { adapter.submitList(it) }
    }

    private fun showSectionDetailsFragment(sectionIndex: Int) {
        val fragment = FormSectionDetailsFragment.newInstance(sectionIndex)

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            // replace together with addToBackStack adds one entry per open, and the inclusive pop
            // in onBackPressed clears those entries together.
            replace(R.id.activity_form_details_fragment_container, fragment)
            addToBackStack(null)
            commit()
        }
    }

    private fun showReviewFragment() {
        // Opened the same way as a section detail, with the same slide animations, replacing the
        // shared container and pushing one back stack entry.
        val fragment = FormReviewFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            replace(R.id.activity_form_details_fragment_container, fragment)
            addToBackStack(null)
            commit()
        }
    }
}
