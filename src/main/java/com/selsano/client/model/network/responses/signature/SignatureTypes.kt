/*
 * Lists the two signature roles, caregiver and client, that a Signature can carry.
 */
package com.selsano.client.model.network.responses.signature

enum class SignatureTypes {
    CAREGIVER,
    CLIENT
}
