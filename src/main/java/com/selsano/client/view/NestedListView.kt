package com.selsano.client.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView for use inside a scroll view: it measures all of its rows and takes their full
 * height, so the enclosing view does the scrolling.
 */
class NestedListView : ListView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with the largest size a spec can carry makes ListView add up every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST))
    }
}
