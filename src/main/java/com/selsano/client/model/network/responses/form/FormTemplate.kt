/*
 * Pairs a template title with its formNum value.
 */
package com.selsano.client.model.network.responses.form

data class FormTemplate(
    val title: String,
    val formNum: String
)
