/*
 * Mutable article holder; date defaults to the moment of construction.
 */
package com.selsano.client.data

import java.util.Date

class Article {
    var title: String = ""
    var date = Date()
    var desc: String = ""
    var imageURI: String = ""
}
