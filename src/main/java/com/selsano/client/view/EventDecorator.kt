/*
 * The calendar asks shouldDecorate for each day it shows and calls decorate for the days that
 * answer true.
 */
package com.selsano.client.view

import androidx.core.content.ContextCompat
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.selsano.client.R
import com.selsano.client.SelsanoApplication

/**
 * Puts a dot under each of the given calendar days (the days that have bookings).
 */
class EventDecorator(dates: Collection<CalendarDay>) : DayViewDecorator {
    /**
     * Copied into a set, so lookups go by CalendarDay equality and later changes to the passed
     * collection have no effect.
     */
    private val dates = HashSet(dates)

    override fun shouldDecorate(day: CalendarDay): Boolean = dates.contains(day)

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(5f, ContextCompat.getColor(SelsanoApplication.instance, R.color.maven_blue)))
    }
}
