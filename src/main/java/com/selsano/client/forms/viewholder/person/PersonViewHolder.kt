/*
 * One search result row that shows a person as "name - number" and sends taps to the shared
 * listener, which finds the person from the row's position.
 */
package com.selsano.client.forms.viewholder.person

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.Person

class PersonViewHolder(itemView: View, private val listener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * The !! makes construction fail if the row layout lacks this text view.
     */
    private val nameText: TextView = itemView.findViewById(R.id.list_item_person_search_result_text)!!

    fun bind(person: Person) {
        nameText.text = "${person.name} - ${person.number}"
        itemView.setOnClickListener(listener)
    }
}
