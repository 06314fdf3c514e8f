/*
 * Groups forms and templates under one title; either list may be null.
 */
package com.selsano.client.model.network.responses.form

data class FormHeading(
    val title: String,
    val forms: List<Form>?,
    val templates: List<FormTemplate>?
)
