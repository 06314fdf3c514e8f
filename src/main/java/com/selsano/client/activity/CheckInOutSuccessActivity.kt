/*
 * Shows a check-in or check-out result, with the title and message taken from the launching
 * intent's extras. After three seconds it clears the application's lock flag and closes itself,
 * and back presses are ignored in the meantime.
 */
package com.selsano.client.activity

import android.os.Bundle
import android.widget.TextView

import com.selsano.client.SelsanoApplication
import com.selsano.client.R

import java.util.Timer
import java.util.TimerTask

class CheckInOutSuccessActivity : LockableActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_check_in_out_success)
		if (intent != null) {
			val bundle = intent.extras
			if (bundle != null) {
				val titleTextView = findViewById<TextView>(R.id.checkinout_title_text)
				titleTextView?.text = bundle.getString("title")

				val textView = findViewById<TextView>(R.id.checkinout_text)
				textView?.text = bundle.getString("message")
			}
		}

		val timer = Timer()

		// The task runs once on the Timer's own thread after 3000 ms. Cancelling the timer inside
		// run stops that thread after this single run.
		timer.schedule(object : TimerTask() {
			override fun run() {
				SelsanoApplication.instance.isLocked = false
				this@CheckInOutSuccessActivity.finish()
				timer.cancel()
			}
		}, 3000)
	}

	override fun onBackPressed() {
		//prevent that
	}
}
