/*
 * Request body that holds coordinates as a plain list of doubles.
 */
package com.selsano.client.api

data class CoordinateBody(val coords: List<Double>)
