/*
 * Callback that receives a Question once it has been updated.
 */
package com.selsano.client.forms.ui

import com.selsano.client.model.network.responses.form.Question

interface QuestionUpdateListener {
    fun onQuestionUpdated(question: Question)
}
