/*
 * Same four text names as ReportType but with no layouts; @JvmStatic lets Java call getType
 * directly on the enum.
 */
package com.selsano.client.model.consts.tasks

enum class TaskViewType(val typeText: String) {
    RADIO("RADIO"),
    TEXT("TEXT"),
    NUMBER("NUMBER"),
    CHECKBOX("CHECKBOX");

    companion object {
        @JvmStatic
        fun getType(typeText: String): TaskViewType {
            return values().first { it.typeText == typeText }
        }
    }
}
