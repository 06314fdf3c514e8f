/*
 * Robolectric tests that drive the app's chat screens against a StubServer the whole class shares,
 * while a socket.io client plays the other user's phone. Each test resets the server, starts the
 * app, signs a user in and unlocks the session, then reaches a room by tapping on-screen text.
 * Replies arrive asynchronously, so each step waits on a condition with waitUntil rather than
 * sleeping. A Peer authenticates over the socket, joins a room and keeps every incoming message,
 * so a test can check what the app sent and can push messages and typing events into the open
 * room.
 */
package com.selsano.client.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.services.MavenMessagingService
import com.selsano.stub.server.StubServer
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.util.concurrent.CopyOnWriteArrayList

/** Chat for the caregiver and the family user of one client, each against the other's phone. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChatTest {

    companion object {
        /**
         * The server is started once for the class; each test only resets it in start().
         */
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * Each read calls AppTestSupport.startServer() again and uses the StubServer it returns, the
     * same call the class setup makes.
     */
    private val server: StubServer get() = AppTestSupport.startServer()
    /**
     * Looked up on each access rather than cached, so it follows whatever store the server holds
     * at that moment, also after a reset.
     */
    private val sunrise get() = server.store().org("sunrise")
    /**
     * Kept so close() can shut the peer's socket even when an assertion fails mid-test; it stays
     * null in a test that opens no peer.
     */
    private var peer: Peer? = null

    @Before
    fun start() {
        // The reset comes before the app starts, so nothing the app fetches at start-up comes from
        // data an earlier test changed.
        server.reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() {
        // The safe call covers tests that never created a Peer.
        peer?.socket?.close()
        AppTestSupport.closeActivities()
    }

    /**
     * The other user's phone: a socket.io client signed in as [email], in [room], keeping what it receives.
     */
    private class Peer(server: StubServer, email: String, room: String) {
        /**
         * Socket callbacks add to this on the socket's threads while the test thread scans it with
         * any, so a copy-on-write list lets both run without a lock.
         */
        val received = CopyOnWriteArrayList<JSONObject>()
        @Volatile var signedIn = false
        val socket: Socket

        init {
            val org = server.store().org("sunrise")
            // The token comes from the store directly, not from the app's sign-in screen, under
            // the server's lock because the server may touch the store from its own threads at the
            // same time.
            val token = synchronized(server) { server.store().signIn(org, org.userByEmail(email)).token }
            // Only the websocket transport is allowed, and the URL is the org's server URL with a
            // trailing "/".
            socket = IO.socket(server.url(org) + "/", IO.Options().apply { transports = arrayOf("websocket") })
            // The handshake runs in order: on connect send "auth" with the token, and on
            // "authenticated" join the room.
            socket.on(Socket.EVENT_CONNECT) { socket.emit("auth", token) }
            // signedIn is set right after joinRoom is emitted, so a test waiting on it knows the
            // join went out, not that the server has handled it yet.
            socket.on("authenticated") { socket.emit("joinRoom", room); signedIn = true }
            // Each event's first argument is turned into a JSONObject through its string form, so
            // a test reads fields such as "message" with getString.
            socket.on("message") { received.add(JSONObject(it[0].toString())) }
            // Connecting comes last so every handler is in place before the first event can fire.
            socket.connect()
        }

        /**
         * The payload carries the room id and text under "roomId" and "message", the same fields
         * the app's own messages show up with in received.
         */
        fun send(room: String, text: String) = socket.emit("message", JSONObject().put("roomId", room).put("message", text))
    }

    private fun <T : Activity> signedIn(email: String, password: String, shell: Class<T>): T =
        SessionSupport.signIn("sunrise", email, password, shell).also { SessionSupport.unlock(it) }

    /** The view showing [text], or the nearest of its parents that answers a tap, tapped. */
    private fun View.tapText(text: String) {
        // The text may only appear after a fetch, so the lookup waits first; the loop then climbs
        // from the matching view to the first ancestor with a click listener, because list rows
        // usually hold the listener on the row, not on the TextView.
        waitUntil("\"$text\" on screen") { withText(text) != null }
        var view: View = withText(text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * Depth-first in child order, so the first shown TextView whose whole text equals the argument
     * wins; a hidden match is skipped.
     */
    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text && isShown) this
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

    private fun Activity.root(): View = window.decorView

    private fun ChatMessagesActivity.chat(): ChatView = findViewById(R.id.chat_view)!!

    /** The chat view's rows as "sender: text" ("You" for the user's own), top to bottom. */
    private fun ChatView.rows(): List<String> {
        // Rows are built through adapter.getView with no recycled view, so every item in the
        // adapter is read, including those scrolled off screen.
        val list = findViewById<ListView>(R.id.chat_list)!!
        return (0 until list.adapter.count).map {
            val row = list.adapter.getView(it, null, list)
            // A row without a user_name view is the user's own message and is labelled "You".
            val who = row.findViewById<TextView>(R.id.user_name)?.text ?: "You"
            "$who: ${row.findViewById<TextView>(R.id.message_text_view)!!.text}"
        }
    }

    // Caregiver: a client's rooms from the contacts tab, then the care team room live with the family.
    @Test
    fun caregiverChatsLiveWithTheFamilyInAClientsRoom() {
        // Anna signs in as a caregiver and the session is unlocked before any screen is used.
        val main = signedIn("anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        val menu = main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu
        main.onNavigationItemSelected(menu.findItem(R.id.nav_chat))
        // The chat screen builds its tabs after the navigation call, so their strip is waited for
        // before the tap below.
        waitUntil("the chat tabs") { main.findViewById<View>(R.id.chat_sliding_tabs) != null }
        // The second tab: contacts.
        ((main.findViewById<ViewGroup>(R.id.chat_sliding_tabs)!!.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        // Four contacts: the office and three clients; tapping too early would find only part of
        // the list.
        waitUntil("the office and three clients") {
            main.findViewById<RecyclerView>(R.id.fragment_chat_contacts_list)?.adapter?.itemCount == 4
        }
        main.root().tapText("Robert Jones")

        val rooms = startedActivity(ChatRoomListActivity::class.java)
        assertEquals("Chats for Robert Jones", rooms.title)
        // The rooms come grouped: the care team, then the family member with her relation to the client.
        waitUntil("the two sections") { listOf("Group Discussions", "Family", "Daughter").all { rooms.root().withText(it) != null } }
        // Tapping the group row opens that room's messages.
        rooms.root().tapText("Robert Jones care team")

        val room = startedActivity(ChatMessagesActivity::class.java)
        // The room shows the title it was opened with.
        assertEquals("Robert Jones care team", room.title.toString())
        val chat = room.chat()
        // The room loads the newest ten messages first.
        waitUntil("the newest ten messages") { chat.count == 10 }
        // The newest message is the caregiver's own, so it shows as "You".
        assertEquals("You: Thanks Mary, see you at nine.", chat.rows().last())
        // Scrolling up to the first row asks for the page before.
        chat.findViewById<ListView>(R.id.chat_list)!!.smoothScrollToPosition(0)
        // The room holds 14 messages: 10 on the first page plus the 4 older ones loaded when the
        // list reaches row 0.
        waitUntil("all fourteen messages") { chat.count == 14 }
        assertEquals("Kate Miller: Welcome to Robert's care team chat.", chat.rows().first())
        // The subtitle lists the room's participants in the order the room gives them.
        waitUntil("the participants") { room.supportActionBar?.subtitle == "Anna Lopez, Mary Jones, Kate Miller" }

        // Mary joins the same room as the one on screen, and is stored in peer so teardown closes
        // her socket.
        val mary = Peer(server, "mary@sunrise.test", "coc-cl-sun-robert").also { peer = it }
        // Both sides must be ready: the app enables its send button and Mary's socket has joined
        // before she acts.
        waitUntil("the send button on") { chat.sendButton.isEnabled }
        waitUntil("Mary signed in") { mary.signedIn }
        mary.socket.emit("startTyping", "coc-cl-sun-robert")
        val dots = room.findViewById<TextView>(R.id.dots)!!
        // While Mary types, the dots view shows and its text starts with her full name; stopTyping
        // hides it again.
        waitUntil("Mary typing") { dots.isShown && dots.text.startsWith("Mary Jones") }
        mary.socket.emit("stopTyping", "coc-cl-sun-robert")
        waitUntil("Mary done typing") { !dots.isShown }
        mary.send("coc-cl-sun-robert", "Is he awake yet?")
        // A message from another user appears as the last row under the sender's name.
        waitUntil("Mary's message") { chat.rows().last() == "Mary Jones: Is he awake yet?" }

        room.findViewById<EditText>(R.id.input_edit_text)!!.setText("Yes, having breakfast.")
        chat.sendButton.performClick()
        // The text reaches Mary over the socket, and shows as the user's own row.
        waitUntil("Anna's message at Mary's") { mary.received.any { it.getString("message") == "Yes, having breakfast." } }
        assertEquals("You: Yes, having breakfast.", chat.rows().last())
        // The first room in the org's store keeps the sent text as its last message, read under
        // the server's lock.
        assertEquals("Yes, having breakfast.", synchronized(server) { sunrise.chatRooms[0].messages.last().message })
    }

    // Family: the recent rooms, a message to the caregiver, and the list brought up to date when one comes in.
    @Test
    fun familyUserSendsFromRecentRoomsAndSeesTheUnreadRoomComeIn() {
        // Anna joins before Mary opens the app, so she is in the room to receive what Mary sends.
        val anna = Peer(server, "anna@sunrise.test", "coc-cl-sun-robert").also { peer = it }
        waitUntil("Anna signed in") { anna.signedIn }
        val main = signedIn("mary@sunrise.test", "mary-pass1", ClientMainActivity::class.java)
        // Drawer entry 1 opens the recent chats, which list Mary's four rooms.
        main.onNavigationDrawerItemSelected(1)
        waitUntil("Mary's four rooms") { main.findViewById<RecyclerView>(R.id.fragment_recent_chats_list)?.adapter?.itemCount == 4 }
        val recent = main.findViewById<RecyclerView>(R.id.fragment_recent_chats_list)!!
        main.root().tapText("Robert Jones care team")

        val room = startedActivity(ChatMessagesActivity::class.java)
        val chat = room.chat()
        waitUntil("the history") { chat.count == 10 }
        waitUntil("the send button on") { chat.sendButton.isEnabled }
        // The text has blanks on both sides; the check at Anna's end expects them trimmed before
        // sending.
        room.findViewById<EditText>(R.id.input_edit_text)!!.setText("  I'll call at noon.  ")
        chat.sendButton.performClick()
        waitUntil("Mary's message at Anna's") { anna.received.any { it.getString("message") == "I'll call at noon." } }
        // The room is finished and closed so the next message lands while no chat screen is open.
        AppTestSupport.close(room.also { it.finish() })

        // Anna writes in Edith's room, which Mary has not open; the push of it refreshes her list.
        anna.socket.emit("joinRoom", "coc-cl-sun-edith")
        anna.send("coc-cl-sun-edith", "Edith found her glasses.")
        // Edith's room is the second in the store; three messages there means Anna's message is
        // stored, so the push below cannot arrive before it.
        waitUntil("the message stored") { synchronized(server) { sunrise.chatRooms[1].messages.size == 3 } }
        val push = Intent().putExtra("rid", "coc-cl-sun-edith").putExtra("title", "Edith Jones care team")
        // The push is built from an Intent's extras with the room id and title and handed straight
        // to the messaging service, the way a cloud message would arrive.
        Robolectric.setupService(MavenMessagingService::class.java).onMessageReceived(RemoteMessage(push.extras))
        // The refreshed list moves Edith's room to position 0 with a preview of "Anna: " and the
        // text.
        waitUntil("Edith's room on top") { recent.findViewHolderForAdapterPosition(0)?.itemView?.withText("Anna: Edith found her glasses.") != null }
        val title = recent.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.list_item_recent_chat_title)!!
        // An unread room's title is drawn in the off_orange colour.
        assertEquals(ContextCompat.getColor(main, R.color.off_orange), title.currentTextColor)
        val notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications.last()
        // The notification posted for the push opens with an intent carrying the room's title.
        assertEquals("Edith Jones care team", shadowOf(notification.contentIntent).savedIntent.getStringExtra("title"))
    }

    // The rules: a contact whose room is the user's own ("userv2-") opens that room at once,
    // where a message of blanks is not sent.
    @Test
    fun officeContactOpensItsRoomWhereABlankMessageIsNotSent() {
        // The contacts tab is the default here, so only the navigation call is needed to reach the
        // office contact.
        val main = signedIn("anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_chat))
        waitUntil("the contacts") { main.findViewById<RecyclerView>(R.id.fragment_chat_contacts_list)?.adapter?.itemCount == 4 }
        main.root().tapText("Sunrise Home Care office")

        val room = startedActivity(ChatMessagesActivity::class.java)
        // The office contact leads straight to the user's own room, with no room list in between.
        assertEquals("userv2-u-sun-anna", room.intent.getStringExtra("rid"))
        val chat = room.chat()
        // That room holds exactly one message from the office.
        waitUntil("the office's message") { chat.rows() == listOf("Kate Miller: Your timesheet for last week is approved.") }
        waitUntil("the send button on") { chat.sendButton.isEnabled }
        val input = room.findViewById<EditText>(R.id.input_edit_text)!!
        input.setText("   ")
        chat.sendButton.performClick()
        // Nothing went out (a sent message shows at once, pending), and the blanks stay for the user to mend.
        assertEquals(1, chat.count)
        // The blanks are left in the input rather than cleared.
        assertEquals("   ", input.text.toString())
    }
}
