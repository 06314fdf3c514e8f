/*
 * Feeds medication search results into a list. Each row is inflated from
 * list_item_search_medication and shares the single click listener given to the adapter.
 */
package com.selsano.client.forms.viewholder.medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.MedicationSearchResponse

class MedicationAdapter(private val listener: View.OnClickListener) : RecyclerView.Adapter<MedicationViewHolder>(){

    /**
     * Starts empty, so the list shows no rows until submitList is called.
     */
    private var data: List<MedicationSearchResponse> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_medication, parent, false)
        return MedicationViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: MedicationViewHolder, position: Int) = holder.bind(data[position])

    override fun getItemCount(): Int = data.size

    fun submitList(list: List<MedicationSearchResponse>?) {
        // A null list becomes an empty one, and notifyDataSetChanged then redraws every row, since
        // no diffing is done.
        data = list ?: listOf()
        notifyDataSetChanged()
    }

}
