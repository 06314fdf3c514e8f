/*
 * Declares a class whose companion object currently has no members.
 */
package com.selsano.client.dialog

class SendUpdateDialog {

    companion object {
    }
}
