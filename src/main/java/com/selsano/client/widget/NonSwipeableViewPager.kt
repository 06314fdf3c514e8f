package com.selsano.client.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // intercept touch events before they reach child views and disable
    // swiping by returning false in the overriden functions
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Also refuse touches delivered directly, so dragging never changes pages; pages change only
     * from code.
     */
    override fun onTouchEvent(ev: MotionEvent?) = false
}
