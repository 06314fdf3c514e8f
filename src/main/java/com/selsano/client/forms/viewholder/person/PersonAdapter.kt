/*
 * Supplies rows for the person search list. It holds the current results, inflates one row per
 * person and gives every row the same click listener, which the caller maps back to a person by
 * position. submitList swaps the whole list, and null gives zero rows.
 */
package com.selsano.client.forms.viewholder.person

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.Person

class PersonAdapter(
    private val listener: View.OnClickListener
) : RecyclerView.Adapter<PersonViewHolder>() {
    private var data: List<Person> = listOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PersonViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.list_item_person_search_result,
                parent,
                false
            )
            // attachToRoot is false because RecyclerView attaches the row itself.
            return PersonViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    fun submitList(list: List<Person>?) {
        data = list.orEmpty()

        // There is no diffing, so every replacement redraws all rows.
        notifyDataSetChanged()
    }
}
