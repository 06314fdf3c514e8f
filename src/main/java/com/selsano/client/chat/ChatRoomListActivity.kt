/*
 * Shows a grouped list, with sticky headers, of the chat rooms for one client, whose id and
 * display name come from the launching intent. Every onResume fetches the room list as a JSON
 * array with a GET request through RequestHandler. A local "NEW_CHAT_MESSAGE" broadcast triggers
 * the same fetch again. The first response creates the adapter, and later responses push new data
 * into that same adapter. The receiver is registered in onResume and unregistered in onDestroy.
 */
package com.selsano.client.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.Request
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.toolbox.JsonArrayRequest
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.chat.adapter.ChatRoomGroupedListAdapter
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.rest.RequestHandler
import org.json.JSONArray
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class ChatRoomListActivity : LockableActivity() {

  companion object {
    private val TAG = "ChatContactsFragment"

    const val clientIdIntentKey = "cid"

    const val nameIntentKey = "name"
  }

  private var roomListView: StickyListHeadersListView? = null

  private var broadcastManager: LocalBroadcastManager? = null

  /**
   * Replaced in onCreate by the client id extra, and inserted as-is into the request path in
   * getRoomList.
   */
  private var cid: String? = ""

  private var adapter: ChatRoomGroupedListAdapter? = null

  /**
   * Reacts only to the "NEW_CHAT_MESSAGE" action by refetching the whole room list, so any new
   * message refreshes the grouping.
   */
  private val listener = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == "NEW_CHAT_MESSAGE") {
        getRoomList()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.fragment_room_list_grouped)
    setTitle(R.string.activity_rooms)

    roomListView = findViewById(R.id.client_listview)

    // Overrides the title set just above by formatting the name extra into the chats_for string.
    setTitle(getString(R.string.chats_for, intent.getStringExtra(nameIntentKey)))

    cid = intent.getStringExtra(clientIdIntentKey)

    broadcastManager = LocalBroadcastManager.getInstance(this)
  }

  override fun onResume() {
    super.onResume()
    getRoomList()
    broadcastManager?.registerReceiver(listener, IntentFilter("NEW_CHAT_MESSAGE"))
  }

  override fun onDestroy() {
    super.onDestroy()
    broadcastManager?.unregisterReceiver(listener)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Clears the application-wide lock flag whenever any activity started from here returns,
    // whatever the request or result code.
    SelsanoApplication.getInstance().isLocked = false
  }

  private fun getRoomList() {
    val baseUrl = OrganizationHelpers.generateOrganizationBaseUrl(this)
    // The path is appended to the base URL with no separator added, so a cid of "42" yields
    // baseUrl + "api/chats/roomsByClient/42/v3".
    val url = baseUrl + "api/chats/roomsByClient/" + cid + "/v3"
    val request = object : JsonArrayRequest(Request.Method.GET, url, null,
      Listener<JSONArray> { response ->
        Log.i(TAG, "Successfully fetched room list by client")
        // Builds the adapter only once; later refreshes call setAttributes on it, so the list
        // keeps the same adapter instance.
        if (adapter == null) {
          adapter = ChatRoomGroupedListAdapter(this@ChatRoomListActivity, response)
          roomListView?.adapter = adapter
        } else {
          adapter!!.setAttributes(response)
        }
        // Sets the empty view on every response, so it is in place once the first response
        // arrives.
        roomListView?.emptyView = findViewById(R.id.empty_client)
        roomListView?.adapter = adapter
      },
      ErrorListener { error -> Log.e(TAG, "Error fetching room list by client: $error") }) {
      // Adds the shared RequestHandler headers to this request.
      override fun getHeaders(): Map<String, String> {
        return RequestHandler.headers
      }
    }
    RequestHandler.add(request)
  }
}
