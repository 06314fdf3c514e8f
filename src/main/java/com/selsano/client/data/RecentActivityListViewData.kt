/*
 * Mutable recent-activity row: optional JSON task, display strings, a background int and a URL
 * list.
 */
package com.selsano.client.data

import org.json.JSONObject

class RecentActivityListViewData {
    var background: Int = 0
    var task: JSONObject? = null
    var header: String = ""
    var details: String = ""
    var time: String = ""
    var icon: String = ""
    var id: String = ""
    var type: String = ""
    var urls: List<String> = mutableListOf()
}
