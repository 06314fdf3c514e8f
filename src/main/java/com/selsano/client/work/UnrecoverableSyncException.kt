package com.selsano.client.work

/**
 * Class to throw when performSync receives an unrecoverable error this means it does not make
 * sense to attempt to sync at a later time because of error reasons that will not be corrected
 * through retry
 */
class UnrecoverableSyncException : Exception()
