/*
 * Shows a survey screen where the user picks a likelihood score on a seek bar and submits it.
 * onCreate fills the toolbar title and message from the launching intent's extras. It also wires a
 * submit button that sends the current seek bar progress through StatUtils and then closes the
 * screen. A seek bar listener swaps a description text, with fade animations, whenever the score
 * moves into a different band. Back presses are ignored, so the submit button is the way out.
 */
package com.selsano.client.activity

import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar

import com.selsano.client.R
import com.selsano.client.util.StatUtils
import com.selsano.client.util.Utils

class RatingActivity : BaseActivity() {
    /**
     * Created once per activity and used only by the submit handler.
     */
    private val statUtils = StatUtils(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        setSupportActionBar(findViewById<Toolbar>(R.id.rating_toolbar))
        val extras = intent.extras

        // Init the ui components.
        findViewById<Button>(R.id.rating_submit)?.setOnClickListener {
            // The progress is read when submit is tapped, not tracked by the listener. If the seek
            // bar view is missing, no score is sent but the activity still finishes.
            findViewById<AppCompatSeekBar>(R.id.rating_seekbar)?.progress?.let { value ->
                statUtils.submitNPSScore(value)
            }
            finish()
        }
        // Title and message come from the "title" and "message" extras. If the intent has no
        // extras, both views get null text and show nothing.
        findViewById<TextView>(R.id.rating_toolbar_title)?.text = extras?.getString("title")
        findViewById<TextView>(R.id.rating_message)?.text = extras?.getString("message")
        
        // Build the animations to display the text descriptions.
        val fadeInAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        // Both animations last 500 ms and are shared by every progress change.
        fadeInAnimation.duration = 500
        val fadeOutAnimation: Animation = AlphaAnimation(1.0f, 0.0f)
        fadeOutAnimation.duration = 500

        // Build the listener for seekbar updates.
        findViewById<AppCompatSeekBar>(R.id.rating_seekbar)?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, updateValue: Int, fromUser: Boolean) {
                // The ranges passed to isBetween are 9–10, 7–8, 5–6, 1–4 and 0. A progress that
                // matches none of them gives an empty description.
                val descriptionText: String = when {
                    Utils.isBetween(updateValue, 9, 10) -> {
                        getString(R.string.nps_extremely_likely)
                    }
                    Utils.isBetween(updateValue, 7, 8) -> {
                        getString(R.string.nps_somewhat_likely)
                    }
                    Utils.isBetween(updateValue, 5, 6) -> {
                        getString(R.string.nps_relatively_likely)
                    }
                    Utils.isBetween(updateValue, 1, 4) -> {
                        getString(R.string.nps_not_likely)
                    }
                    Utils.isBetween(updateValue, 0, 0) -> {
                        getString(R.string.nps_not_likely_at_all)
                    }
                    else -> {
                        ""
                    }
                }
                // Animations run only when the band changes. For example, moving from 7 to 8 keeps
                // the same text and does nothing, while moving from 8 to 9 swaps the text.
                if (findViewById<TextView>(R.id.rating_description_text)?.text.toString() != descriptionText) {
                    findViewById<TextView>(R.id.rating_description_text)?.startAnimation(fadeOutAnimation)
                    findViewById<TextView>(R.id.rating_description_text)?.text = descriptionText
                    findViewById<TextView>(R.id.rating_description_text)?.startAnimation(fadeInAnimation)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    // Prevent user from getting out without submitting the form.
    override fun onBackPressed() {}
}
