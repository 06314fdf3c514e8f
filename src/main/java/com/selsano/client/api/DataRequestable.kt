/*
 * Base class that hands subclasses a DatabaseService held in a constructor property.
 */
package com.selsano.client.api

abstract class DataRequestable( @Suppress("UnusedDeclaration") val databaseService: DatabaseService) {
}
