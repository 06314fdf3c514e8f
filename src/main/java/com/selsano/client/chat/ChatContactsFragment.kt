/*
 * Shows the user's chat contacts in a list and opens the right chat screen for a tapped contact.
 * Each time the fragment resumes, it asks the chat gateway for contacts. The callback switches
 * between an empty-state view and the list, and hands any non-empty result to the adapter built in
 * onViewCreated. The adapter calls back into onClickContact, which checks the room ID prefixes
 * from ChatConstants to open either the messages screen or the room list screen.
 */
package com.selsano.client.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.chat.adapter.ChatContactAdapter
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentChatContactsBinding
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.chat.ChatContact

class ChatContactsFragment : BaseFragment<FragmentChatContactsBinding>() {
    /**
     * Handed to BaseFragment as the inflate function for FragmentChatContactsBinding.
     */
    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChatContactsBinding
        get() = FragmentChatContactsBinding::inflate

    companion object {
        private const val TAG = "ChatContactsFragment"

        fun newInstance(): ChatContactsFragment = ChatContactsFragment()
    }

    /**
     * Stays null until setUpAdapter runs, and the safe call in the gateway callback skips
     * submission while it is unset.
     */
    private var adapter: ChatContactAdapter? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume, so coming back from a chat screen shows a fresh list.
        getClientList()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Clears the application-wide isLocked flag for any returning result, whatever the request
        // or result code, and ignores the intent data.
        SelsanoApplication.instance.isLocked = false
    }

    /**
     * When no chat gateway is configured this only logs, and the list keeps whatever it already
     * shows.
     */
    private fun getClientList() {
        val chatGateway = ServiceConsolidator.chatGateway
            ?: run {
                Log.e(
                    TAG,
                    "No gateway available to fetch chat contacts"
                )
                return
            }

        chatGateway.getChatContacts { list, error ->
            error?.let {
                // On error the views are left untouched, so a list or empty state shown earlier
                // stays visible.
                Log.e(TAG, "Error getting chat contacts: ${it.logMessage}")
                return@getChatContacts
            }

            Log.i(TAG, "Successfully got chat contacts")

            // A null list is handled the same as an empty one, and the adapter keeps its current
            // contents.
            if (list.isNullOrEmpty()) {
                showEmptyState()
                return@getChatContacts
            }

            hideEmptyState()

            // Posted through runOnUiThread so the adapter is updated on the main thread whichever
            // thread runs the callback. It is skipped when the fragment has no activity.
            activity?.runOnUiThread {
                adapter?.submitList(list)
            }
        }
    }

    /**
     * Picks the screen by room ID prefix. "userv2-abc" and legacy "user-abc" both open
     * ChatMessagesActivity, and the legacy case also logs an error. Anything else, such as "dm-x"
     * or "coc-x", opens ChatRoomListActivity. Because "userv2-" does not start with "user-", the
     * two checks never both match.
     */
    internal fun onClickContact(contact: ChatContact) {
        if (contact.roomId.startsWith(userRoomIdPrefix)) {
            goToChatMessagesActivity(contact)
        } else if (contact.roomId.startsWith(legacyUserRoomIdPrefix)) {
            // Handle legacy chats
            Log.e(TAG, "Received legacy chat contact: ${contact.roomId}")
            goToChatMessagesActivity(contact)
        } else {
            goToChatRoomListActivity(contact)
        }
    }

    /**
     * Passes the contact's title and room ID under the keys "title" and "rid".
     */
    private fun goToChatMessagesActivity(contact: ChatContact) {
        Intent(context, ChatMessagesActivity::class.java).apply {
            putExtra("title", contact.title)
            putExtra("rid", contact.roomId)
        }.also {
            startActivity(it)
        }
    }

    /**
     * Uses different keys from the messages screen: the title goes under "name" and the client ID
     * under "cid", and no room ID is passed.
     */
    private fun goToChatRoomListActivity(contact: ChatContact) {
        Intent(context, ChatRoomListActivity::class.java).apply {
            putExtra("name", contact.title)
            putExtra("cid", contact.clientId)
        }.also {
            startActivity(it)
        }
    }

    private fun setUpAdapter() {
        // The adapter gets onClickContact as its click handler.
        adapter = ChatContactAdapter(::onClickContact)
        binding.fragmentChatContactsList.layoutManager =
            LinearLayoutManager(requireContext())
        binding.fragmentChatContactsList.adapter = adapter
    }

    /**
     * Both toggles change the empty-state view and the list together, so exactly one of them is
     * visible after either call.
     */
    private fun showEmptyState() {
        activity?.runOnUiThread {
            binding.fragmentChatContactsEmptyState.visibility = View.VISIBLE
            binding.fragmentChatContactsList.visibility = View.GONE
        }
    }

    private fun hideEmptyState() {
        activity?.runOnUiThread {
            binding.fragmentChatContactsEmptyState.visibility = View.GONE
            binding.fragmentChatContactsList.visibility = View.VISIBLE
        }
    }
}
