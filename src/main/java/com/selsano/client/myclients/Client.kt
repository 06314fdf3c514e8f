/*
 * Carries one client's ids and names, deriving a display name and initials.
 */
package com.selsano.client.myclients

import java.io.Serializable

data class Client(val clientId: String, val clientNumber: String, val clientFirstName: String, val clientLastName: String) : Serializable {

    val name: String
        get() = "$clientFirstName $clientLastName"

    /**
     * first() throws on an empty first or last name.
     */
    val initials: String
        get() = "${clientFirstName.first()}${clientLastName.first()}"
}
