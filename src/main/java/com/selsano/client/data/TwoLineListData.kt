package com.selsano.client.data

/**
 * One row of a two-line list: a title, a detail line and an optional icon resource (0 for none).
 */
class TwoLineListData(val title: String, val detail: String, val icon: Int = 0)
