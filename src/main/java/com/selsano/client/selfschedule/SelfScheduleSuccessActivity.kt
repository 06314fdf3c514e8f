/*
 * Success screen that shows for three seconds, then clears the application lock and closes itself;
 * back presses do nothing.
 */
package com.selsano.client.selfschedule

import android.os.Bundle
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import java.util.Timer
import java.util.TimerTask

class SelfScheduleSuccessActivity : LockableActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_self_schedule_success)

    val timer = Timer()
    // The task runs on the timer's background thread, and cancelling the timer afterward ends that
    // thread.
    timer.schedule(object : TimerTask() {
      override fun run() {
        SelsanoApplication.getInstance().isLocked = false
        finish()
        timer.cancel()
      }
    },3000)
  }

  override fun onBackPressed() {
    // Back is ignored on this screen
  }
}
