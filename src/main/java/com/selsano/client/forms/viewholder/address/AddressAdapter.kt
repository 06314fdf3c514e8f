/*
 * Feeds address search results into a RecyclerView. Each row inflates the search-result layout and
 * gets a view holder that shares the single click listener passed in. submitList swaps the whole
 * list and redraws every row.
 */
package com.selsano.client.forms.viewholder.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.AddressSearchResponse

class AddressAdapter(private val listener: View.OnClickListener) : RecyclerView.Adapter<AddressViewHolder>() {
    private var data = listOf<AddressSearchResponse>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_item_address_search_result, parent, false)
        return AddressViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.count()
    }

    /**
     * A null list is shown as no rows. notifyDataSetChanged rebinds every row because no diffing
     * is done.
     */
    fun submitList(list: List<AddressSearchResponse>?) {
        this.data = list ?: listOf()
        this.notifyDataSetChanged()
    }
}
