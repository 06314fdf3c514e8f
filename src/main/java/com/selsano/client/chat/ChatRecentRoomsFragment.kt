/*
 * Lists the user's recent chat rooms and opens a room's messages when one is tapped. On each
 * resume it fetches rooms from the chat gateway and starts listening for local "NEW_CHAT_MESSAGE"
 * broadcasts, which run the same fetch again. The listener is removed in onPause, so broadcast
 * refreshes only happen while the fragment is resumed. The gateway callback switches between the
 * empty-state view and the list, and non-empty results go to the adapter created in onViewCreated.
 */
package com.selsano.client.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.chat.adapter.RecentChatAdapter
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentRecentChatsBinding
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.chat.RecentChat

class ChatRecentRoomsFragment : BaseFragment<FragmentRecentChatsBinding>() {
    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRecentChatsBinding
        get() = FragmentRecentChatsBinding::inflate

    companion object {
        private const val TAG = "ChatRecentRoomsFragment"

        fun newInstance(): ChatRecentRoomsFragment = ChatRecentRoomsFragment()

        /**
         * Lives in the companion, so one mutable map is shared by every instance of this fragment
         * for the life of the process rather than per fragment.
         */
        val roomNamesMap: MutableMap<String, String> =
            HashMap<String, String>()
    }

    private var adapter: RecentChatAdapter? = null

    /**
     * Set in onCreate, where requireContext works because the fragment is attached. Before that it
     * is null, and the safe calls skip registering and unregistering.
     */
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Held in a field so the same receiver instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private val listener: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // Only this action refreshes the list, and any other intent delivered here is
                // ignored.
                if (intent.action == "NEW_CHAT_MESSAGE") {
                    getRoomList()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts the fragment into options-menu callbacks.
        setHasOptionsMenu(true)

        broadcastManager =
            LocalBroadcastManager.getInstance(requireContext())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
    }

    override fun onResume() {
        super.onResume()

        // Get list of all recent chat rooms
        getRoomList()

        // Registered after the first fetch. It pairs with the unregister in onPause, so each
        // resume adds exactly one registration.
        broadcastManager?.registerReceiver(listener, IntentFilter("NEW_CHAT_MESSAGE"))
    }

    override fun onPause() {
        broadcastManager?.unregisterReceiver(listener)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters again when the fragment is destroyed, on top of the call in onPause.
        broadcastManager?.unregisterReceiver(listener)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Clears the application-wide isLocked flag for any result, ignoring both codes and the
        // data.
        SelsanoApplication.instance.isLocked = false
    }

    private fun getRoomList() {
        // Without a gateway this only logs. A refresh started by a broadcast ends the same way.
        val chatGateway = ServiceConsolidator.chatGateway
            ?: run {
                Log.e(
                    TAG,
                    "No gateway available to fetch recent chats"
                )
                return
            }
        chatGateway.getRecentChatRooms { list, error ->

            error?.let {
                // On error nothing in the view changes, so the last list or empty state stays
                // shown.
                Log.e(TAG, "Error getting recent chats: ${it.logMessage}")
                return@getRecentChatRooms
            }

            Log.i(TAG, "Successfully got recent chats")

            // Null and empty lists both show the empty state and leave the adapter's current
            // contents as they were.
            if (list.isNullOrEmpty()) {
                showEmptyState()
                return@getRecentChatRooms
            }

            hideEmptyState()
            // The list is submitted on the main thread. If the fragment is detached, activity is
            // null and the submission is skipped.
            activity?.runOnUiThread {
                adapter?.submitList(list)
            }
        }
    }

    /**
     * Passes the room title and ID under "title" and "rid", the same keys used when the contacts
     * list opens the messages screen.
     */
    internal fun onClickChat(chat: RecentChat) {
        Intent(context, ChatMessagesActivity::class.java).apply {
            putExtra("title", chat.title)
            putExtra("rid", chat.roomId)
        }.also {
            startActivity(it)
        }
    }

    private fun setUpAdapter() {
        adapter = RecentChatAdapter(::onClickChat)
        binding.fragmentRecentChatsList.layoutManager =
            LinearLayoutManager(requireContext())
        binding.fragmentRecentChatsList.adapter = adapter
    }

    /**
     * Each toggle hides one of the empty-state view and the list and shows the other.
     */
    private fun showEmptyState() {
        activity?.runOnUiThread {
            binding.fragmentRecentChatsEmptyState.visibility = View.VISIBLE
            binding.fragmentRecentChatsList.visibility = View.GONE
        }
    }

    private fun hideEmptyState() {
        activity?.runOnUiThread {
            binding.fragmentRecentChatsEmptyState.visibility = View.GONE
            binding.fragmentRecentChatsList.visibility = View.VISIBLE
        }
    }
}
