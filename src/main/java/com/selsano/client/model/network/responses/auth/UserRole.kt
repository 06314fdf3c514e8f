/*
 * Lists the two user roles: CAREGIVER and CARELEAD.
 */
package com.selsano.client.model.network.responses.auth

enum class UserRole {
    CAREGIVER,
    CARELEAD
}
