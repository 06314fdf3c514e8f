/*
 * Value object holding the email, subject, text and name of a contact form.
 */
package com.selsano.client.ui.settings

data class ContactForm(
    val email: String,
    val subject: String,
    val text: String,
    val name: String
)
