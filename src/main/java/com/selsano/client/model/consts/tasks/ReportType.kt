/*
 * Pairs each report kind with its text name and the layout resource that shows it, with lookups
 * from either one.
 */
package com.selsano.client.model.consts.tasks

import androidx.annotation.LayoutRes
import com.selsano.client.R

@Suppress("EnumEntryName")
enum class ReportType(val typeText: String, @LayoutRes val layoutResource: Int) {
    RADIO("RADIO", R.layout.item_report_radio),
    TEXT("TEXT", R.layout.item_report_text),
    NUMBER("NUMBER", R.layout.item_report_number),
    CHECKBOX("CHECKBOX", R.layout.item_report_checkboxes);

    companion object {
        fun getType(typeText: String): ReportType {
            // Matching is exact and case-sensitive; unmatched text throws NoSuchElementException
            // rather than returning null.
            return values().first { it.typeText == typeText }
        }

        fun getLayoutType(@LayoutRes layoutType: Int): ReportType {
            // Each entry has a different layout, so at most one matches; an unknown layout throws.
            return values().first { it.layoutResource == layoutType }
        }
    }
}
