/*
 * Moshi model of a client's in-progress forms, read from inProgressForms, plus form templates.
 */
package com.selsano.client.myclients

import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormTemplate
import com.squareup.moshi.Json

data class ClientFormsResponse(@Json(name = "inProgressForms") val clientForms: List<Form>, val formTemplates: List<FormTemplate>)
