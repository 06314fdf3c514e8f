package com.selsano.client.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.selsano.client.R

/**
 * A scrollable row of tabs for a ViewPager: one tab per page, titled with the adapter's page
 * titles. A line under the tabs follows the pager while it scrolls, and a tap on a tab selects
 * its page.
 */
class SlidingTabLayout : HorizontalScrollView {

    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null
    private var distributeEvenly = false
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private val internalListener = InternalViewPagerListener()
    private val titleOffset = dp(24)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The tabs share the width equally instead of each taking its title's width. Call before
     * setViewPager.
     */
    fun setDistributeEvenly() {
        distributeEvenly = true
    }

    /**
     * No line is drawn under the selected tab until its colour is set here.
     */
    fun setSelectedIndicatorColors() {
        tabStrip.indicatorPaint.color = ContextCompat.getColor(context, R.color.off_orange)
        tabStrip.invalidate()
    }

    /**
     * The listener gets the pager's page changes through this strip, whether it is set before or
     * after the pager.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
    }

    fun setViewPager(viewPager: ViewPager) {
        tabStrip.removeAllViews()
        this.viewPager?.removeOnPageChangeListener(internalListener)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(internalListener)
        populateTabStrip(viewPager)
    }

    private fun populateTabStrip(viewPager: ViewPager) {
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tabView = createTabView()
            tabView.text = adapter.getPageTitle(i)
            if (distributeEvenly) {
                tabView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            tabView.setOnClickListener { viewPager.currentItem = i }
            tabView.isSelected = i == viewPager.currentItem
            tabStrip.addView(tabView)
        }
    }

    private fun createTabView(): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.isAllCaps = true
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        textView.setBackgroundResource(outValue.resourceId)
        val padding = dp(16)
        textView.setPadding(padding, padding, padding, padding)
        return textView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewPager?.let { scrollToTab(it.currentItem, 0) }
    }

    /**
     * Scrolls so that the tab, moved on by positionOffset pixels, sits titleOffset from the left.
     */
    private fun scrollToTab(tabIndex: Int, positionOffset: Int) {
        val selectedChild = tabStrip.getChildAt(tabIndex) ?: return
        var targetScrollX = selectedChild.left + positionOffset
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= titleOffset
        }
        scrollTo(targetScrollX, 0)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private inner class InternalViewPagerListener : ViewPager.OnPageChangeListener {
        private var scrollState = ViewPager.SCROLL_STATE_IDLE

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position in 0 until tabStrip.childCount) {
                tabStrip.onViewPagerPageChanged(position, positionOffset)
                val selectedTab = tabStrip.getChildAt(position)
                scrollToTab(position, (positionOffset * selectedTab.width).toInt())
            }
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
            pageChangeListener?.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            // A tap or a programmatic change moves no scroll offsets, so the line jumps here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f)
                scrollToTab(position, 0)
            }
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).isSelected = position == i
            }
            pageChangeListener?.onPageSelected(position)
        }
    }

    /**
     * The row of tab views, which draws the line under the selected tab.
     */
    private class TabStrip(context: Context) : LinearLayout(context) {
        val indicatorPaint = Paint().apply { color = 0 }
        private val indicatorThickness = 3 * resources.displayMetrics.density
        private var selectedPosition = 0
        private var selectionOffset = 0f

        init {
            setWillNotDraw(false)
        }

        fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
            selectedPosition = position
            selectionOffset = positionOffset
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val selectedTitle = getChildAt(selectedPosition) ?: return
            var left = selectedTitle.left.toFloat()
            var right = selectedTitle.right.toFloat()
            // While scrolling, the line slides towards the next tab by the scroll offset.
            val nextTitle = getChildAt(selectedPosition + 1)
            if (selectionOffset > 0f && nextTitle != null) {
                left += selectionOffset * (nextTitle.left - left)
                right += selectionOffset * (nextTitle.right - right)
            }
            canvas.drawRect(left, height - indicatorThickness, right, height.toFloat(), indicatorPaint)
        }
    }
}
