/*
 * Enumerates the kinds of form question; it is Serializable so it can sit inside serialized form
 * models.
 */
package com.selsano.client.model.network.responses.form

import java.io.Serializable

enum class QuestionType : Serializable {
    TEXT,
    NUMBER,
    DATE,
    TIME,
    DAY,
    INSTRUCTION,
    ADDRESS,
    CHECKBOX,
    RADIO,
    MED_LIST,
    ICD10_LIST,
    CLIENT_TASK,
    OBJECT
}
