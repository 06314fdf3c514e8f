/*
 * Shows bookings that have incomplete tasks, grouped into day sections, using data from
 * IncompleteTaskSectionsModel. onCreate binds the views, builds the sectioned adapter and
 * registers two observers. onResume starts a fetch. Each emitted response sets the title and
 * rebuilds the list, while each UI-state emission shows or hides the progress bar. The view model
 * must be assigned before the observers are set up, because it is a lateinit field.
 */
package com.selsano.client.landing.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.landing.adapter.BookingsForDaySection
import com.selsano.client.model.viewmodel.IncompleteTaskSectionsModel
import com.selsano.client.model.network.responses.landing.IncompleteTaskSectionsResponse
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class IncompleteTasksBookingListActivity : LockableActivity() {

    private var titleText: TextView? = null
    private var backButton: ImageView? = null

    private var progressBar: ProgressBar? = null

    private lateinit var incompleteTaskSectionsViewModel: IncompleteTaskSectionsModel

    private var bookingCardRecyclerView: RecyclerView? = null
    private var bookingCardAdapter: SectionedRecyclerViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incomplete_tasks_booking_list)
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        incompleteTaskSectionsViewModel = ViewModelProvider(this).get(IncompleteTaskSectionsModel::class.java)

        titleText = findViewById(R.id.incomplete_tasks_booking_list_title)
        progressBar = findViewById(R.id.incomplete_tasks_booking_list_progress_bar)
        backButton = findViewById(R.id.incomplete_tasks_booking_list_close_arrow)

        // The adapter is created before the section observer is registered, so the first delivered
        // response has an adapter to fill.
        setUpBookingList()
        setUpBackButton()
        setTaskSectionObserver()
        setUIStateObserver()
    }

    override fun onResume() {
        super.onResume()

        // The fetch runs on every resume, not only after creation, so returning to this screen
        // reloads the sections.
        incompleteTaskSectionsViewModel.fetchIncompleteTaskSections()
    }

    private fun setUpBookingList() {
        bookingCardAdapter = SectionedRecyclerViewAdapter()

        bookingCardRecyclerView = findViewById(R.id.incomplete_tasks_booking_list_recycler)
        bookingCardRecyclerView?.layoutManager = LinearLayoutManager(this)
        bookingCardRecyclerView?.adapter = bookingCardAdapter
    }

    private fun setUpBackButton() {
        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setTaskSectionObserver() {
        // Using this activity as the lifecycle owner limits delivery to while it is started. The
        // title and the list are both filled from the same response.
        incompleteTaskSectionsViewModel.incompleteTaskSections.observe(this, {
            populateTitle(it)
            populateIncompleteTaskSections(it)
        })
    }

    private fun setUIStateObserver() {
        incompleteTaskSectionsViewModel.uiState.observe(this, {
            val uiInteractor = UIInteractor()
            // The spinner is shown or hidden according to shouldDisplayLoadingSpinner on each
            // state emission.
            uiInteractor.showProgressBar(this, progressBar, it.shouldDisplayLoadingSpinner)
        })
    }

    private fun populateTitle(data: IncompleteTaskSectionsResponse?) {
        // A null response or a null section list returns early and leaves the title unchanged.
        val calculatedData = data?.incompleteTaskSections ?: return

        // Sums the bookings across all sections. For example, sections holding 2 and 3 bookings
        // give 5, and an empty section list gives 0.
        val bookingCount = calculatedData.fold(0) { acc, incompleteTaskSection -> acc + incompleteTaskSection.bookingsForDay.count() }
        val titleString = getString(R.string.incomplete_tasks_booking_list_title, bookingCount)
        // The count is inserted into the string resource, and the result is parsed as HTML so
        // markup in the resource renders as styled text.
        titleText?.text = HtmlCompat.fromHtml(titleString, HtmlCompat.FROM_HTML_MODE_COMPACT)

        backButton?.setImageResource(R.drawable.ic_navigate_next_white_48dp)
    }

    private fun populateIncompleteTaskSections(data: IncompleteTaskSectionsResponse?) {
        val calculatedData = data?.incompleteTaskSections ?: return

        // Existing sections are cleared first because each resume triggers a new fetch. Without
        // this, repeated responses would stack duplicate day sections.
        bookingCardAdapter?.removeAllSections()

        calculatedData.forEach {
            val taskSection =
                BookingsForDaySection(
                    it.sectionDateTitle,
                    it.bookingsForDay
                )

            bookingCardAdapter?.addSection(taskSection)
        }

        // A full refresh is needed because the whole set of sections was replaced.
        bookingCardAdapter?.notifyDataSetChanged()
    }
}
