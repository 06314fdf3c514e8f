package com.selsano.client.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * A checkable row that also records whether checking it is required.
 */
class CheckedTextViewWithID : AppCompatCheckedTextView {

    var isRequired = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
