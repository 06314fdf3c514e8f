/*
 * Holds one knowledge center category; only its description may be null.
 */
package com.selsano.client.api

data class KnowledgeCenterCategory (
        val name: String,
        val description: String?
)
