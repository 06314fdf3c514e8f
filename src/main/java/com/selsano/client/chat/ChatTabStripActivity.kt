/*
 * Hosts the chat tab strip fragment declared in its layout, then switches that fragment's pager to
 * the second tab (index 1).
 */
package com.selsano.client.chat

import android.os.Bundle
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity

class ChatTabStripActivity : LockableActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_chat_tabstrip)
    setTitle(R.string.activity_chat)

    val fragment = supportFragmentManager.findFragmentById(R.id.chat_fragment_in_activity) as ChatTabStripFragment?
    fragment?.selectTab(1)
  }
}
