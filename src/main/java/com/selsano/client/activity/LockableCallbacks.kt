package com.selsano.client.activity

/**
 * Callback to be used by sub-classes of LockableActivity when the app is unlocked
 *
 * Implemented by OnUnlockCallback()
 */

interface LockableCallbacks {
    /**
     * Implementers must keep this exact capitalised name to override it.
     */
    fun OnUnlockCallback()
}
