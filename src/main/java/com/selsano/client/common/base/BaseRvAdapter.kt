/*
 * Base RecyclerView adapter that keeps its rows in the mutable items list and offers three ways to
 * change it, each with matching notifications: full replacement, a DiffUtil diff, and appending
 * one item. Subclasses supply the view holders. They may also override areItemsTheSame and
 * areContentsTheSame, which diffItems consults through the inner DiffUtilCallback.
 */
package com.selsano.client.common.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRvAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val items: ArrayList<T> = ArrayList()

    fun setItems(newItems: ArrayList<T>) {
        // For example, with 3 old rows and 5 new ones, positions 0 to 2 are reported removed and
        // then 5 rows are reported inserted at position 0.
        if (items.isNotEmpty()) {
            val reverseIndex = items.size
            items.clear()
            notifyItemRangeRemoved(0, reverseIndex)
        } else {
            items.clear()
            notifyDataSetChanged()
        }
        this.items.addAll(newItems)
        notifyItemRangeInserted(0, items.size)
    }

    fun diffItems(newItems: ArrayList<T>) {
        // The callback reads items as the old list, so items must still hold the old rows while
        // the diff is calculated.
        val callback = DiffUtilCallback(newItems)
        DiffUtil.calculateDiff(callback).apply {
            dispatchUpdatesTo(this@BaseRvAdapter)
        }
        items.clear()
        items.addAll(newItems)
    }

    fun addItem(item: T) {
        items.add(item)
        // The appended item sits at the last index, which is the position reported.
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Both defaults compare references, so equal but distinct objects are treated as different
     * items in a diff.
     */
    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem === newItem
    }

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem === newItem
    }

    inner class DiffUtilCallback(val newItems: ArrayList<T>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return items.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areItemsTheSame(
                    items[oldItemPosition],
                    newItems[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areContentsTheSame(
                    items[oldItemPosition],
                    newItems[newItemPosition])
        }
    }
}
