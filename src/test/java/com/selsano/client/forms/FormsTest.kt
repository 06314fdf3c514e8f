/*
 * Drives the forms feature under Robolectric against the stub server. One long test takes a form
 * made from a client's template through every question type, two signatures and submission,
 * checking the store after each section. Other tests cover the caregiver's Forms lists and a
 * booking's forms tab, a double tap on a remove button, and required questions with a condition
 * driven by a number. They also cover a form that needs no signature. Answers go through the app's
 * own dialogs, pickers and search screens, and views are found by their shown text in a recursive
 * search repeated by waitUntil. After leaving a section with onBackPressed, the tests wait for its
 * last answer to reach the store's form before reading the others.
 */
package com.selsano.client.forms

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.SessionSupport.signInAsAnna
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.bookings.standAt
import com.selsano.client.forms.ui.FormCompleteActivity
import com.selsano.client.forms.ui.FormDetailsActivity
import com.selsano.client.forms.ui.FormSigningActivity
import com.selsano.client.myclients.ClientDetailsActivity
import com.selsano.client.view.SignaturePadView
import com.selsano.stub.server.Store
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** Forms: the three lists, a form from a template filled with every question type, signed and submitted. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FormsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * Getters, so each access reads the organisation from the store as it stands after this test's
     * reset.
     */
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")
    private val maple get() = AppTestSupport.startServer().store().org("maple")

    /**
     * Depth-first search for a shown TextView whose text matches exactly. EditTexts are skipped,
     * so a typed answer never counts as a label. Views that are not shown never match, which is
     * how the tests tell a hidden question from a shown one.
     */
    private fun View.find(text: String): TextView? = when {
        this is TextView && this !is EditText && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** The shown view with [text] on the activity's screen, once it is there. */
    private fun Activity.shown(text: String): TextView {
        var view: TextView? = null
        // The whole window is searched on every check, so dialogs and pickers are not covered;
        // only views in this activity's window.
        waitUntil("\"$text\" on the screen") { view = window.decorView.find(text); view != null }
        return view!!
    }

    /** The row of a list that shows [text]. */
    private fun Activity.rowWith(text: String): View {
        // Starts at the shown text and climbs parents until the view sits directly in a
        // RecyclerView, which makes it that list's row.
        var view: View = shown(text)
        // A text outside any RecyclerView climbs past the root to a parent that is not a View, and
        // the cast then fails.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** A question's row (the question text sits directly in it). */
    private fun Activity.question(text: String): View = shown(text).parent as View

    /**
     * Fails at once with a null error when the view has no child with that id.
     */
    private fun <T : View> View.child(id: Int): T = findViewById(id)!!

    /**
     * Whichever dialog Robolectric recorded last, regardless of the activity it belongs to; the
     * helpers below depend on the question's click having just opened it.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /** Types an answer into the app's text-input dialog and confirms it. */
    private fun answerInDialog(answer: String) {
        // The app's text dialog serves both text and number questions; the answer is typed and the
        // done button pressed, with no looper idle afterwards.
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.dialog_form_text_question_input_value)!!.setText(answer)
        dialog.findViewById<View>(R.id.dialog_form_text_question_input_done_button)!!.performClick()
    }

    private fun pickDate(year: Int, month: Int, day: Int) {
        val picker = latestDialog() as DatePickerDialog
        // month is one-based here and DatePickerDialog's is zero-based, so pickDate with month 1
        // sets January (0).
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling after the positive button lets the picker's callback write the answer before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickTime(hour: Int, minute: Int) {
        val picker = latestDialog() as TimePickerDialog
        // hour is on the 24-hour clock; the time question stores the answer as 12-hour text, so 9
        // and 5 become "9:05 AM".
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into a picker's search field. */
    private fun Activity.search(id: Int, text: String) {
        // Waits for the search screen the add or value button opened, then types into the layout's
        // EditText.
        waitUntil("the search screen") { findViewById<View>(id) != null }
        findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
    }

    /** A finger signs the pad (the accept button waits for 15 moves). */
    private fun SignaturePadView.sign() {
        // The stroke's coordinates are fractions of the pad's size, so it must be laid out first.
        waitUntil("the pad laid out") { width > 0 }
        val time = SystemClock.uptimeMillis()
        // One down, twenty moves and one up: 22 events, more than the 15 moves the accept button
        // needs. All share one down time and are 10 ms apart.
        val events = listOf(MotionEvent.ACTION_DOWN to 0) + (1..20).map { MotionEvent.ACTION_MOVE to it } + listOf(MotionEvent.ACTION_UP to 20)
        // x runs from 20% to 80% of the width in 3% steps (step 20 gives 0.2 + 0.6); y sits at
        // mid-height plus 0, 5, 10 or 15 px, cycling with step % 4.
        events.forEach { (action, step) ->
            dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10L, action, width * (0.2f + step * 0.03f), height * 0.5f + (step % 4) * 5f, 0))
        }
    }

    /** The view of the signing screen's page [position]. */
    private fun FormSigningActivity.page(position: Int): View? =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$position")?.view

    /**
     * Looks through every section's questions as allQuestions() gives them; first throws when no
     * question has the id.
     */
    private fun question(form: Store.Form, id: String): Store.FormQuestion =
        form.sections.flatMap { it.allQuestions() }.first { it.id == id }

    @Test
    fun clinicalManagerFillsAFormFromAClientsTemplateAndSubmitsItSigned() {
        // Fixes the device location, so the first signature's coords can be checked against it,
        // longitude first, at the end.
        standAt(43.6532, -79.3832)
        // Ben, a clinical manager, opens his client's details from My Clients.
        val main = SessionSupport.signIn("maple", "ben@maple.test", "ben-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // The menu entry nav_careplan opens the clinical manager's client list.
        main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.performIdentifierAction(R.id.nav_careplan, 0)
        main.rowWith("George White").performClick()
        val client = startedActivity(ClientDetailsActivity::class.java)
        // The client's forms list opens with an in-progress header counting one; scrolling to
        // position 1 lays out the not-started header with its three templates.
        tap(client, R.id.activity_client_details_forms_button)
        client.shown("In progress (1)")
        client.findViewById<RecyclerView>(R.id.form_list)!!.scrollToPosition(1)
        client.shown("Not started (3)")
        client.rowWith("Client intake assessment").performClick()
        val details = startedActivity(FormDetailsActivity::class.java)
        // Opening the template creates the form; it is taken as the newest of the organisation's
        // forms and must be assigned to the manager.
        val form = maple.forms.last()
        assertEquals("u-map-ben", form.assignee)
        assertEquals("George White - #5001", text(details, R.id.activity_form_details_assignee_name))
        // The details screen has no action bar, and submit stays disabled while required questions
        // remain.
        assertEquals(null, details.supportActionBar)
        assertFalse(details.findViewById<View>(R.id.activity_form_details_submit_button)!!.isEnabled)

        // Visit details: text, number, date, time, day
        details.rowWith("Visit details").performClick()
        // Each question's row is found by its text, and its value field opens the matching dialog
        // or picker.
        details.question("Summary of the visit").child<View>(R.id.list_item_form_question_text_value).performClick()
        answerInDialog("Walked to the park together.")
        details.question("Client's weight (kg)").child<View>(R.id.list_item_form_question_number_value).performClick()
        answerInDialog("72")
        // This question has both a day and a time field; the two picks are stored together as one
        // value starting with the date, a T and 10:30.
        val next = details.question("Date of the next assessment")
        next.child<View>(R.id.list_item_form_question_date_day_value).performClick()
        pickDate(2027, 1, 15)
        next.child<View>(R.id.list_item_form_question_date_time_value).performClick()
        pickTime(10, 30)
        details.question("Time of arrival").child<View>(R.id.list_item_form_question_time_value).performClick()
        pickTime(9, 5)
        details.question("Preferred day for visits").child<View>(R.id.list_item_form_question_day_value).performClick()
        pickDate(2027, 1, 18)
        // Leaving the section sends its answers; waiting for the day question, the section's last,
        // then reading the earlier answers directly.
        details.onBackPressed()
        waitUntil("the visit details on the server") { question(form, "q-visit-day").value != null }
        assertEquals("Walked to the park together.", question(form, "q-summary").value)
        assertEquals("72", question(form, "q-weight").value)
        assertTrue(question(form, "q-next-assessment").value!!.startsWith("2027-01-15T10:30"))
        assertEquals("9:05 AM", question(form, "q-arrival").value)
        assertNotNull(question(form, "q-visit-day").value)

        // Health: the fall details show only while "Yes" is chosen; checkbox, medication and ICD-10 pickers
        details.rowWith("Health").performClick()
        val fallDetails = details.question("Has the client fallen since the last visit?")
        // The follow-up question is absent before any radio option is chosen.
        assertEquals(null, details.window.decorView.find("Describe the fall"))
        // Child 0 of the radio group is the yes option, stored as q-fall-o1.
        fallDetails.child<ViewGroup>(R.id.list_item_form_question_radio_group).getChildAt(0).performClick()
        // The question "Yes" shows is required, so one is left to answer.
        assertEquals(details.getString(R.string.form_section_details_required_questions_incomplete, 1),
            details.shown("Describe the fall").let { text(details, R.id.fragment_form_section_details_required_questions_remaining_text) })
        details.question("Describe the fall").child<View>(R.id.list_item_form_question_text_value).performClick()
        answerInDialog("Slipped on the bathroom floor.")
        // Child 1 hides the follow-up; choosing child 0 again shows it once more, and its typed
        // answer is still sent, as the store checks later confirm.
        fallDetails.child<ViewGroup>(R.id.list_item_form_question_radio_group).getChildAt(1).performClick()
        waitUntil("the fall details hidden") { details.window.decorView.find("Describe the fall") == null }
        fallDetails.child<ViewGroup>(R.id.list_item_form_question_radio_group).getChildAt(0).performClick()
        details.shown("Describe the fall")
        // The Walker row's checkbox is stored as option q-aids-o2.
        details.rowWith("Walker").child<View>(R.id.list_item_form_question_checkbox_element_checkbox).performClick()

        // Searching "Metf" lists Metformin; picking it lists two forms, and the second is chosen,
        // whose 850 mg strength ends up in the stored answer along with the typed frequency.
        details.question("Current medications").child<View>(R.id.list_item_form_question_medication_add_button).performClick()
        details.search(R.id.fragment_medication_search_text, "Metf")
        details.rowWith("Metformin").performClick()
        val options = details.findViewById<RecyclerView>(R.id.fragment_medication_search_list)!!
        waitUntil("the two forms of Metformin") { options.adapter?.itemCount == 2 && options.findViewHolderForAdapterPosition(1) != null }
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        tap(details, R.id.fragment_medication_search_next_button)
        waitUntil("the medication details") { details.findViewById<View>(R.id.fragment_medication_info_entry_frequency_entry) != null }
        type(details, R.id.fragment_medication_info_entry_frequency_entry, "Twice a day")
        tap(details, R.id.fragment_medication_info_entry_add_button)

        details.question("Diagnoses").child<View>(R.id.list_item_form_question_icd10_add_button).performClick()
        details.search(R.id.fragment_icd10_code_search_text, "E11")
        val codes = details.findViewById<RecyclerView>(R.id.fragment_icd10_code_search_list)!!
        waitUntil("E11 found") { codes.findViewHolderForAdapterPosition(0) != null && details.window.decorView.find("E11") != null }
        // The arrow on the first code row opens its subcodes, where E11.9 is picked, then next and
        // add complete the entry.
        codes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.list_item_search_icd10_code_arrow_container)!!.performClick()
        details.rowWith("E11.9").performClick()
        tap(details, R.id.fragment_icd10_code_search_next_button)
        waitUntil("the code details") { details.findViewById<View>(R.id.fragment_icd10_code_info_entry_add_button) != null }
        tap(details, R.id.fragment_icd10_code_info_entry_add_button)
        details.onBackPressed()
        // The diagnoses answer is the section's last, so waiting for it covers the fall, aids and
        // medication answers read below.
        waitUntil("the health answers on the server") { question(form, "q-diagnoses").value != null }
        assertEquals(setOf("q-fall-o1"), question(form, "q-fall").selected)
        assertFalse(question(form, "q-fall-details").hidden)
        assertEquals("Slipped on the bathroom floor.", question(form, "q-fall-details").value)
        assertEquals(setOf("q-aids-o2"), question(form, "q-aids").selected)
        // The stored value doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(question(form, "q-medications").value!!, question(form, "q-medications").value!!.contains("850 mg"))
        assertTrue(question(form, "q-medications").value!!.contains("Twice a day"))
        assertTrue(question(form, "q-diagnoses").value!!.contains("E11.9"))

        // Care plan: a task from the catalogue, an address and a caregiver
        details.rowWith("Care plan").performClick()
        (details.shown("Tasks").parent as View).performClick()
        // The Tasks group row must be opened first for its question to show.
        details.question("Tasks to add to the care plan").child<View>(R.id.list_item_form_question_task_add_button).performClick()
        details.search(R.id.fragment_task_search_text, "walk")
        // Quick mode starts on, so tapping a search result goes straight to the task's edit
        // screen, where instructions are typed.
        assertTrue(details.findViewById<CheckBox>(R.id.fragment_task_search_quick_mode_toggle)!!.isChecked)
        details.rowWith("Assist with walking").performClick()
        waitUntil("the task details") { details.findViewById<View>(R.id.fragment_form_task_edit_instructions_field) != null }
        type(details, R.id.fragment_form_task_edit_instructions_field, "Use the walker outdoors.")
        tap(details, R.id.fragment_form_task_edit_right_button)
        // The add button enables only once a task has been chosen.
        waitUntil("one task chosen") { details.findViewById<View>(R.id.fragment_task_search_add_button)?.isEnabled == true }
        tap(details, R.id.fragment_task_search_add_button)
        (details.shown("Contacts").parent as View).performClick()
        // A pharmacy search lists both pharmacies; the one chosen is stored by its place id,
        // place-map-3.
        details.question("Pharmacy address").child<View>(R.id.list_item_form_question_address_value).performClick()
        details.search(R.id.fragment_address_search_text, "pharmacy")
        details.shown("Riverton Pharmacy, 9 Water Street, Riverton")
        details.rowWith("Bridge Street Pharmacy, 12 Bridge Street, Riverton").performClick()
        details.question("Supervising caregiver").child<View>(R.id.list_item_form_question_person_value).performClick()
        // Only one match for "Carl" may appear, shown with its number after the name.
        details.search(R.id.fragment_person_search_text, "Carl")
        details.shown("Carla Brooks - 2003")
        // Carlos works from another office.
        assertEquals(null, details.window.decorView.find("Carlos Diaz - 2004"))
        details.rowWith("Carla Brooks - 2003").performClick()
        // After the pick the chosen name still shows, now on the question's row.
        details.shown("Carla Brooks - 2003")
        details.onBackPressed()
        waitUntil("the care plan answers on the server") { question(form, "q-supervisor").value != null }
        assertTrue(question(form, "q-tasks").value!!.contains("Assist with walking"))
        assertEquals("place-map-3", question(form, "q-pharmacy").placeId)
        assertTrue(question(form, "q-supervisor").value!!.contains("cg-map-carla"))

        // Review, then both signatures (a name, then the pad), in landscape
        waitUntil("the review open") { details.findViewById<View>(R.id.activity_form_details_submit_button)!!.isEnabled }
        // Submit enables once every required answer is in; it opens a review with a
        // sign-and-submit choice, which starts the signing screen in landscape.
        tap(details, R.id.activity_form_details_submit_button)
        details.shown("Sign and submit").performClick()
        val signing = startedActivity(FormSigningActivity::class.java)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, signing.requestedOrientation)
        val pager = signing.findViewById<ViewPager>(R.id.view_pager)!!
        listOf("Ben" to "Carter", "Carol" to "White").forEachIndexed { i, (first, last) ->
            waitUntil("signature ${i + 1}'s name page") { pager.currentItem == 2 * i && signing.page(2 * i) != null }
            // Each signer has two pager pages, 2i for the name and 2i+1 for the pad, so the second
            // signer uses pages 2 and 3.
            val name = signing.page(2 * i)!!
            // Continue stays disabled until both the first and the last name are filled.
            assertFalse(name.child<View>(R.id.fragment_form_signer_name_continue_button).isEnabled)
            name.child<EditText>(R.id.fragment_form_signer_name_first_name_entry).setText(first)
            assertFalse(name.child<View>(R.id.fragment_form_signer_name_continue_button).isEnabled)
            name.child<EditText>(R.id.fragment_form_signer_name_last_name_entry).setText(last)
            name.child<View>(R.id.fragment_form_signer_name_continue_button).performClick()
            waitUntil("signature ${i + 1}'s pad") { pager.currentItem == 2 * i + 1 && signing.page(2 * i + 1) != null }
            val pad = signing.page(2 * i + 1)!!
            // The pad's caption is built from the names just typed.
            assertEquals("Signature of $first $last", pad.child<TextView>(R.id.form_signature_pad_description).text.toString())
            pad.child<SignaturePadView>(R.id.form_signature_pad).sign()
            pad.child<View>(R.id.form_signature_accept_btn).performClick()
        }
        // The signing screen finishes with RESULT_OK after the last accept.
        waitUntil("the form submitted") { signing.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signing).resultCode)
        // Robolectric does not deliver that result to the details screen by itself, so it is
        // handed over with the intent the details screen started; the completion screen follows.
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val complete = startedActivity(FormCompleteActivity::class.java)
        // Back is ignored on the completion screen; only the done button finishes it.
        complete.onBackPressed()
        assertFalse(complete.isFinishing)
        tap(complete, R.id.activity_form_submission_complete_done_button)
        assertTrue(complete.isFinishing)

        // The store holds the form as completed, with both signers in order, the first signature's
        // coords as longitude then latitude from standAt, and an entry in media under the second
        // signature's key.
        assertEquals("COMPLETED", form.status)
        assertEquals(listOf("Ben Carter", "Carol White"), form.signed.map { it.signerName })
        assertEquals("[-79.3832,43.6532]", form.signed[0].coords)
        assertNotNull(maple.media[form.signed[1].key])
        // Done with, it leaves the client's forms in progress.
        AppTestSupport.leaveAndReturn(client)
        // Scrolls back to the first header, which the earlier scroll to position 1 may have left
        // out of view.
        client.findViewById<RecyclerView>(R.id.form_list)!!.scrollToPosition(0)
        client.shown("In progress (1)")
    }

    /** Anna opens Forms from the drawer. */
    private fun annasForms(): CaregiverMainActivity {
        // Signs in with the caregiver account, opens Forms from the drawer and waits until the
        // fragment tagged FORMS is visible.
        val main = signInAsAnna()
        main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.performIdentifierAction(R.id.nav_forms, 0)
        waitUntil("the forms screen") { main.supportFragmentManager.findFragmentByTag("FORMS")?.isVisible == true }
        return main
    }

    @Test
    fun drawerListsAnnasFormsAndTheBookingsFormsTabThoseOfItsBooking() {
        val main = annasForms()
        // The caregiver's list counts one form in progress and two not started; the rows show the
        // client's name as assignee.
        main.shown("In progress (1)")
        assertEquals("Walter Brown", main.rowWith("Fall risk screening").child<TextView>(R.id.list_item_form_assignee_name).text.toString())
        main.findViewById<RecyclerView>(R.id.form_list)!!.scrollToPosition(1)
        main.shown("Not started (2)")
        main.shown("Monthly supervisory visit")
        // A form row's booking button opens the booking it belongs to.
        main.rowWith("Client intake assessment").child<View>(R.id.list_item_form_booking_button).performClick()
        val booking = startedActivity(ViewSingleBookingActivity::class.java)
        waitUntil("the booking's details") { text(booking, R.id.booking_client_name) == "Robert Jones" }
        // Page 1 of the booking's pager is its forms tab, listing only that booking's forms: none
        // in progress, two not started.
        booking.findViewById<ViewPager>(R.id.booking_view_pager)!!.currentItem = 1
        booking.shown("In progress (0)")
        booking.findViewById<RecyclerView>(R.id.form_list)!!.scrollToPosition(1)
        booking.shown("Not started (2)")
        booking.shown("Client intake assessment")
        booking.shown("Monthly supervisory visit")
        // Within a booking's own tab, the rows hide the booking button.
        assertEquals(View.GONE, booking.rowWith("Client intake assessment").child<View>(R.id.list_item_form_booking_button).visibility)
    }

    // A chosen task's remove button tapped twice before the list settles removes the task once, without a crash.
    @Test
    fun aChosenTasksRemoveButtonTappedTwiceQuicklyRemovesItOnce() {
        val main = annasForms()
        main.findViewById<RecyclerView>(R.id.form_list)!!.scrollToPosition(1)
        main.rowWith("Client intake assessment").child<View>(R.id.list_item_form_content).performClick()
        val details = startedActivity(FormDetailsActivity::class.java)
        details.rowWith("Care plan").performClick()
        (details.shown("Tasks").parent as View).performClick()
        details.question("Tasks to add to the care plan").child<View>(R.id.list_item_form_question_task_add_button).performClick()
        details.search(R.id.fragment_task_search_text, "walk")
        // Quick mode off, so tapping a result adds it to the chosen list instead of opening its
        // editor.
        details.findViewById<CheckBox>(R.id.fragment_task_search_quick_mode_toggle)!!.isChecked = false
        details.rowWith("Assist with walking").performClick()
        val chosen = details.findViewById<RecyclerView>(R.id.fragment_task_search_selected_list)!!
        // One chosen task means one row in the chosen list, whose remove button is clicked twice.
        waitUntil("the task chosen") { chosen.childCount == 1 }
        val remove = chosen.getChildAt(0).child<View>(R.id.list_item_task_search_result_selected_remove_button)
        // Both clicks run with no looper idle between them, so the second arrives before the list
        // settles.
        remove.performClick()
        remove.performClick()
        // With the task removed once and no crash, nothing stays chosen and add is disabled.
        assertFalse(details.findViewById<View>(R.id.fragment_task_search_add_button)!!.isEnabled)
    }

    // Rules: the review stays closed while a required question is unanswered; a number's condition shows and hides
    // its question; a form that needs no signature is submitted from the review.
    @Test
    fun requiredQuestionsKeepTheReviewClosedAndAFormWithoutSignaturesIsSubmittedFromIt() {
        val main = annasForms()
        main.rowWith("Fall risk screening").child<View>(R.id.list_item_form_content).performClick()
        val details = startedActivity(FormDetailsActivity::class.java)
        // One required question is unanswered on opening, so submit is disabled and the label
        // counts 1.
        assertFalse(details.findViewById<View>(R.id.activity_form_details_submit_button)!!.isEnabled)
        assertEquals(details.getString(R.string.form_details_required_questions_remaining),
            text(details, R.id.activity_form_details_required_questions_label))
        assertEquals("1", text(details, R.id.activity_form_details_required_questions_count))

        details.rowWith("Risk").performClick()
        // The cause question is hidden until the number answer calls for it.
        assertEquals(null, details.window.decorView.find("What caused the falls?"))
        val falls = details.question("Falls in the last year").child<View>(R.id.list_item_form_question_number_value)
        falls.performClick()
        // Answers of 3 and 2 show the cause question while 1 hides it, so the condition looks at
        // the number's value, not just at whether there is an answer.
        answerInDialog("3")
        details.shown("What caused the falls?")
        falls.performClick()
        answerInDialog("1")
        waitUntil("the cause hidden") { details.window.decorView.find("What caused the falls?") == null }
        falls.performClick()
        answerInDialog("2")
        details.shown("What caused the falls?")
        details.onBackPressed()

        // After leaving the section, the required answer is counted and submit enables, with the
        // label switched to its completed text.
        waitUntil("the review open") { details.findViewById<View>(R.id.activity_form_details_submit_button)!!.isEnabled }
        assertEquals(details.getString(R.string.form_details_required_questions_completed),
            text(details, R.id.activity_form_details_required_questions_label))
        val form = sunrise.forms.first { it.id == "form-sun-3" }
        // The stored answer is the last one typed, and the cause question is stored as not hidden.
        waitUntil("the answer on the server") { question(form, "q-falls").value == "2" }
        assertFalse(question(form, "q-falls-cause").hidden)
        tap(details, R.id.activity_form_details_submit_button)
        // A form that needs no signature gets its own submit button in the review, which completes
        // it with no signing screen.
        waitUntil("the review") { details.findViewById<View>(R.id.fragment_form_review_submit_button)?.isShown == true }
        tap(details, R.id.fragment_form_review_submit_button)
        waitUntil("the form submitted") { form.status == "COMPLETED" }
        startedActivity(FormCompleteActivity::class.java)
        // No signatures are recorded, and the submission is marked as coming from Android.
        assertEquals(emptyList<Store.FormSigned>(), form.signed)
        assertEquals("Android", form.platform)
    }
}
