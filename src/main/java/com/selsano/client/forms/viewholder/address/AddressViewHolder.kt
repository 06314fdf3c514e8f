/*
 * Holds one address search result row. bind shows the result's description and attaches the click
 * listener shared by all rows, which maps the clicked view back to a position itself.
 */
package com.selsano.client.forms.viewholder.address

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.AddressSearchResponse

class AddressViewHolder(itemView: View, private val listener: View.OnClickListener): RecyclerView.ViewHolder(itemView) {
    private val addressText: TextView = itemView.findViewById(R.id.list_item_address_search_result_text)!!

    fun bind(address: AddressSearchResponse) {
        this.addressText.text = address.description
        this.itemView.setOnClickListener(this.listener)
    }
}
