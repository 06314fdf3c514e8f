/*
 * Renders a summary card for one job from a JobCard that newInstance stores in the fragment
 * arguments. onCreateView reads the job and inflates the layout. onViewCreated then fills the
 * title, the optional distance and rate, and the start and end dates, and makes the card open
 * JobActivity with the job's id when tapped. The dates go through a SimpleDateFormat and then
 * styleTimeString.
 */
package com.selsano.client.landing.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.selsano.client.R
import com.selsano.client.activity.JobActivity
import com.selsano.client.model.network.responses.landing.JobCard
import java.text.SimpleDateFormat

/**
 * [Fragment] that displays a summary for an upcoming open job
 */
class JobCardFragment: Fragment() {

    private var job: JobCard? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The key must match the one used in newInstance. If the arguments are missing, job stays
        // null and the card falls back to its default texts.
        arguments?.getSerializable("jobCard")?.let {
            // data passed by the fragment creator
            job = it as JobCard
        }
        return inflater.inflate(R.layout.job_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pattern produces text like "Tue, Mar 5 2:30 PM" and uses the device's default
        // locale.
        val formatter = SimpleDateFormat("EEE, MMM d h:mm a")

        // set the job description
        if(job?.intersection != null) {
            // The intersection is preferred as the title. When it is null, the default title is
            // formatted with jobNumber instead.
            this.view?.findViewById<TextView>(R.id.job_card_title_text)?.apply {
                text = job?.intersection
            }
        }
        else {
            this.view?.findViewById<TextView>(R.id.job_card_title_text)?.apply {
                text = getString(R.string.landing_job_card_default_title, job?.jobNumber)
            }
        }

        // set the job distance (if >= 1)
        var distance = job?.distance ?: 0f
        // A missing distance becomes 0. Values below 1, such as 0.4, leave the distance view
        // untouched, while 1.0 or more makes it visible and fills it.
        if(distance >= 1f) {
            this.view?.findViewById<TextView>(R.id.job_card_distance_text)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.job_card_distance_text)?.apply {
                text = getString(R.string.landing_job_card_distance, distance)
            }
        }

        // set the job rate (if any)
        if(job?.rate != null) {
            this.view?.findViewById<TextView>(R.id.job_card_rate_text)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.job_card_rate_text)?.apply {
                text = getString(R.string.landing_job_card_rate, job?.rate)
            }
        }

        // set the job listener
        this.view?.findViewById<ConstraintLayout>(R.id.job_card_layout)?.apply {
            setOnClickListener {
                // The id is read when the card is tapped rather than when the view is created. A
                // null id shows a toast instead of navigating.
                val jobId = job?.jobId
                if(jobId == null) {
                    Toast.makeText(this@JobCardFragment.context, getString(R.string.job_not_found), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                viewJob(jobId)
            }
        }

        // If the start date is null, this returns from onViewCreated entirely, so neither date
        // view is set, not even the end-date default.
        job?.let { job ->
            val startDate = job.startDate ?: return

            // set the job start date
            val startDateString = formatter.format(startDate)
            val startDateStyledString = styleTimeString(startDateString)
            this.view?.findViewById<TextView>(R.id.job_card_start_date_text)?.apply {
                text = startDateStyledString
            }

            // set the job end date
            if (job.endDate != null) {
                val endDate = job.endDate ?: return
                val endDateString = formatter.format(endDate)
                val endDateStyledString = styleTimeString(endDateString)

                this.view?.findViewById<TextView>(R.id.job_card_end_date_text)?.apply {
                    text = endDateStyledString
                }
            }
            else {
                this.view?.findViewById<TextView>(R.id.job_card_end_date_text)?.apply {
                    text = getString(R.string.landing_job_card_end_date_default)
                }
            }
        }
    }

    /**
     * Removes every period and lowercases the meridiem. For example, "Tue, Mar 5 2:30 PM" becomes
     * "Tue, Mar 5 2:30 pm", and "P.M." becomes "pm".
     */
    private fun styleTimeString(time: String): String {
        var styledTime = time
        styledTime = styledTime.replace(".", "")
        styledTime = styledTime.replace("AM", "am")
        styledTime = styledTime.replace("PM", "pm")
        return styledTime
    }

    private fun viewJob(jobId: String) {
        val intent = Intent(context, JobActivity::class.java)
        // The id is passed under the "jobId" extra.
        intent.putExtra("jobId", jobId)
        context?.startActivity(intent)
    }

    companion object {

        /**
         * Factory method to create an instance of this fragment using the given data as arguments.
         */
        fun newInstance(data: JobCard): JobCardFragment {
            val bundle = Bundle()
            // The job is stored in the arguments bundle under the key that onCreateView reads. The
            // bundle is kept when the fragment is recreated.
            bundle.putSerializable("jobCard", data)
            val fragment = JobCardFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
