package com.selsano.client.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentWebviewBinding

/**
 * Bundle key for the URL argument. It is file-private, so only this file can read or write it.
 */
private const val ARG_URL = "arg_url"

/**
 * Shows the page at the URL given to newInstance, inside the app.
 */
class WebViewFragment : BaseFragment<FragmentWebviewBinding>() {

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebviewBinding
        get() = FragmentWebviewBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links and redirects stay in this WebView instead of opening a browser.
        binding.webview.webViewClient = WebViewClient()
        arguments?.getString(ARG_URL)?.let { binding.webview.loadUrl(it) }
    }

    companion object {
        fun newInstance(url: String) = WebViewFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
