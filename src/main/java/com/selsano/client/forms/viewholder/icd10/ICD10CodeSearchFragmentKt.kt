/*
 * Holds the argument key under which ICD10CodeSearchFragment stores its question.
 */
@file:JvmName("ICD10CodeSearchFragmentKt")

package com.selsano.client.forms.viewholder.icd10

internal const val questionKey = "question"
