package com.selsano.client.ui.settings

/**
 * Bundle key for the URL argument. It is file-private, so only this file can read or write it.
 */
private const val ARG_URL = "arg_url"
