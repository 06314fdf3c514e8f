/*
 * Nullable date strings nested under each broadcast's caregivers field.
 */
package com.selsano.client.api

data class Caregivers(val viewedDate: String?, val completedDate: String?, val sendTime: String?)
