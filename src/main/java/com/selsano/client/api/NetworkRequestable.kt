/*
 * Base type giving subclasses a shared NetworkService supplied at construction.
 */
package com.selsano.client.api

abstract class NetworkRequestable(val networkService: NetworkService)
