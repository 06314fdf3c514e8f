/*
 * Mutable holder for one task's JSON, header text and due text.
 */
package com.selsano.client.model.network.responses.tasks

import org.json.JSONObject

class TaskListViewData {
    var taskJSON: JSONObject? = null
    var taskHeader = ""
    var taskDue = ""
}
