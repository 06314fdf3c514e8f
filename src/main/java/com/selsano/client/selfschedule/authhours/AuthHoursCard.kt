/*
 * Holds a card's top and bottom text and whether it marks a violation.
 */
package com.selsano.client.selfschedule.authhours

data class AuthHoursCard(val topText: String, val bottomText: String, val hasViolation: Boolean)
