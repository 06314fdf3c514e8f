/*
 * Builds simple row views in code for list-style screens. Each row is a horizontal `LinearLayout`
 * that spans its parent's width. A checked row shows a green check icon before its title. An
 * unchecked row has no icon and shows its title in bold italic. The two public entry points only
 * choose the checked flag, and `@JvmStatic` lets Java call them as static methods.
 */
package com.selsano.client.util

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selsano.client.R
import kotlin.jvm.JvmStatic

object LegacyListMaker {
    @JvmStatic
    fun getTableRow(title: String, context: Context): LinearLayout {
        return getTableRow(title, false, context);
    }

    @JvmStatic
    fun getCheckedTableRow(title: String, context: Context): LinearLayout {
        return getTableRow(title, true, context)
    }

    private fun getTableRow(title: String, isChecked: Boolean, context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.layoutParams = layoutParams

        // The icon is added before the text so it sits on the left in the horizontal row.
        if (isChecked) {
            val imageIcon = ImageView(context)
            imageIcon.setImageResource(R.drawable.ic_check_black_24dp)
            imageIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_green))
            layout.addView(imageIcon)
        }

        val textView = TextView(context)
        textView.text = title

        if (!isChecked) {
            // Passing the current typeface keeps its family and only changes the style.
            textView.setTypeface(textView.typeface, Typeface.BOLD_ITALIC)
        }

        layout.addView(textView)

        return layout
    }
}
