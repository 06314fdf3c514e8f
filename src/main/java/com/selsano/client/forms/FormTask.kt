/*
 * Parcelable task with category and header; its instructions are optional and reassignable.
 */
package com.selsano.client.forms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FormTask(
    val tid: String,
    val category: String,
    val header: String,
    var instructions: List<String>? = null
) : Parcelable
