/*
 * Shows a violation card row, binding the same two strings as the plain card holder but into the
 * error layout's views.
 */
package com.selsano.client.selfschedule.authhours

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R

class AuthHoursErrorCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val topText: TextView = itemView.findViewById(R.id.auth_hours_error_card_top_text)!!
    private val bottomText: TextView = itemView.findViewById(R.id.auth_hours_error_card_bottom_text)!!

    fun bind(item: AuthHoursCard) = with(itemView) {
        // The top text is parsed as HTML in legacy mode, so markup in it is shown styled, not as
        // raw tags.
        topText.text = HtmlCompat.fromHtml(item.topText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        bottomText.text = item.bottomText
    }
}
