/*
 * Task kinds keyed by text name; getType throws NoSuchElementException for unknown or differently
 * cased text.
 */
package com.selsano.client.model.consts.tasks

enum class TaskType(val type: String) {
    TASK("TASK"),
    ASSESSMENT("ASSESSMENT"),
    REPORT("REPORT");

    companion object {
        fun getType(type: String): TaskType {
            return values().first { type == it.type }
        }
    }
}
