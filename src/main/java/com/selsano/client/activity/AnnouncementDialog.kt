/*
 * Shows a broadcast in an untitled dialog that cannot be cancelled, and reports to
 * AnnouncementUtils.respondToBroadcast how the user closed it. onCreate fills in the sender,
 * formatted start date, title and text. It then keeps one of two completion controls: a button
 * when acknowledgement is optional, or a slide control that calls onSlideComplete when it is
 * required. Both completion paths report "COMPLETED" and the dismiss text reports "DISMISSED", and
 * each then closes the dialog.
 */
package com.selsano.client.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ncorti.slidetoact.SlideToActView
import com.selsano.client.R
import com.selsano.client.api.Broadcast
import com.selsano.client.util.AnnouncementUtils
import com.selsano.client.util.DateTimeUtils
import com.selsano.client.util.Utils

class AnnouncementDialog(activity: AppCompatActivity, private val broadcast: Broadcast) : Dialog(activity), View.OnClickListener, SlideToActView.OnSlideCompleteListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_broadcast)
        // Back presses and outside taps cannot close the dialog, so the user has to use one of the
        // controls wired below.
        setCancelable(false)

        findViewById<TextView>(R.id.sender_name)!!.text = broadcast.sender
        findViewById<TextView>(R.id.date)!!.text = DateTimeUtils.getDateStringWithFormat(broadcast.startDate, "EEEE MMMM d, yyyy")
        findViewById<TextView>(R.id.broadcast_title)!!.text = broadcast.title
        findViewById<TextView>(R.id.broadcast_content)!!.text = broadcast.broadcastText

        // Exactly one completion control stays visible: the button when acknowledgement is
        // optional, the slider when it is required.
        if (!broadcast.mustAcknowledge) {
            findViewById<SlideToActView>(R.id.slide_to_acknowlege)!!.visibility = View.GONE
            findViewById<Button>(R.id.done_button)!!.text = broadcast.okBtnText
            findViewById<Button>(R.id.done_button)!!.setOnClickListener {
                AnnouncementUtils.respondToBroadcast(broadcast, "COMPLETED")
                this.dismiss()
            }
        } else {
            findViewById<SlideToActView>(R.id.slide_to_acknowlege)!!.text = broadcast.acknowledgementText.toString()
            findViewById<SlideToActView>(R.id.slide_to_acknowlege)!!.onSlideCompleteListener = this
            findViewById<Button>(R.id.done_button)!!.visibility = View.GONE
        }
        findViewById<TextView>(R.id.dismiss_text)!!.text = broadcast.ignoreBtnText
        findViewById<TextView>(R.id.dismiss_text)!!.setOnClickListener {
            AnnouncementUtils.respondToBroadcast(broadcast, "DISMISSED")
            this.dismiss()
        }
        val size = Point()
        val layoutParams = findViewById<RelativeLayout>(R.id.root_layout)!!.layoutParams
        window?.let {
            it.windowManager.defaultDisplay.getSize(size)
            // Width leaves a 50-pixel margin, so a 1080-pixel-wide display gives 1030. Height is
            // the display height minus the navigation bar size.
            layoutParams.width = size.x - 50
            layoutParams.height = size.y - Utils.getNavigationBarSize(it.context)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    /**
     * Reached only through the slider, because onCreate registers this dialog as its listener only
     * when acknowledgement is required. It sends the same response as the plain button.
     */
    override fun onSlideComplete(view: SlideToActView) {
        AnnouncementUtils.respondToBroadcast(broadcast, "COMPLETED")
        this.dismiss()
    }

    /**
     * Closes the dialog without sending any response for the broadcast.
     */
    override fun onClick(v: View) {
        this.dismiss()

    }

}
