/*
 * Small RecyclerView helpers for inflating an item layout against its parent and attaching an
 * adapter with a linear layout manager.
 */
package com.selsano.client.common.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun ViewGroup.inflateRvView(@LayoutRes layoutRes: Int): View {
    // Passing the parent with attachToRoot false sizes the layout params for the parent but leaves
    // attaching to the RecyclerView.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * The default layout manager is built from isHorizontal, so isHorizontal has no effect when a
 * caller passes its own layoutManager.
 */
fun RecyclerView.initAdapter(
    adapter: RecyclerView.Adapter<*>,
    isHorizontal: Boolean = false,
    layoutManager: LinearLayoutManager = LinearLayoutManager(
        context,
        if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
        false
    )
) {
    this.adapter = adapter
    this.layoutManager = layoutManager
}
