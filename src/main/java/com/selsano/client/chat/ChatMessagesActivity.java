/*
 * Runs one chat room screen, where a socket.io websocket carries live messages, edits, deletions
 * and typing notices, and HTTP GET requests load pages of message history and the list of
 * participants. onCreate creates the socket, registers its handlers and then connects. On each
 * connect the auth token is emitted, the server's authenticated event triggers joinRoom, and every
 * reconnect after the first reloads the whole history. onResume joins the room and fetches history
 * and users, onPause leaves the room, and onDestroy disconnects and removes every handler. The
 * flags firstLoad, typing and fetchingHistory coordinate these paths, and view changes made from
 * callbacks are posted through runOnUiThread.
 */
package com.selsano.client.chat;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.activity.LockableActivity;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.ChatMessage;
import com.selsano.client.model.network.responses.auth.AuthenticationToken;
import com.selsano.client.model.network.responses.auth.UserConfiguration;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagesActivity extends LockableActivity {

    /**
     * Intent extra keys: the room id decides which room's socket events are handled and which
     * history is fetched, and the title is shown in the action bar.
     */
    public static final String roomIdIntentKey = "rid";
    public static final String titleIntentKey = "title";

    /**
     * Static, so one socket is shared by every instance; each onCreate replaces it and onDestroy
     * disconnects it.
     */
    private static Socket socket;

    private static final String TAG = ChatMessagesActivity.class.getSimpleName();
    private String roomId;
    private ArrayAdapter<String> users;
    /**
     * Set by getUsers from the current user's entry in the room response, and null until such an
     * entry with readable dates arrives.
     */
    public static Date USER_LEFT;
    public static Date USER_DISCONNECTED;
    /**
     * True until the first socket connect completes; while it is true, a connect does not reload
     * history and getMessages fetches pages with limit and skip instead of clearing and reloading
     * everything.
     */
    private boolean firstLoad = true;
    /**
     * Set when startTyping is emitted, so repeated keystrokes emit it only once until a stop
     * clears it.
     */
    private boolean typing;
    /**
     * Blocks new history requests while one is pending; it is cleared by the response, by the
     * error handler, or by a full reload.
     */
    private boolean fetchingHistory;
    /**
     * The last history request that was queued, kept so that a full reload can cancel it.
     */
    private JsonArrayRequest pendingHistoryRequest;
    private UserConfiguration userConfig;

    @BindView(R.id.chat_view)
    ChatView chatView;
    @BindView(R.id.dots)
    TextView dots;

    /**
     * Id of the current user, compared with the uid of each message to tell the user's own
     * messages from others'; it falls back to an empty id when no user configuration is available.
     */
    final String userId;

    /**
     * Reads the user configuration when the activity is constructed, before onCreate, so userId
     * stays fixed for the activity's lifetime.
     */
    public ChatMessagesActivity() {
        userConfig = ServiceConsolidator.INSTANCE.getUserConfiguration();
        userId = userConfig != null ? userConfig.getUserId() : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra(titleIntentKey));
        roomId = getIntent().getStringExtra(roomIdIntentKey);

        // An empty title extra falls back to the cached name for this room. A missing extra, or a
        // room with no cached name, leaves the title null, and the next check then sets the
        // default string.
        if (getTitle() != null && getTitle().toString().isEmpty()) {
            setTitle((CharSequence) ChatRecentRoomsFragment.Companion.getRoomNamesMap().get(roomId));
        }
        if (getTitle() == null) {
            setTitle(R.string.activity_chat);
        }

        try {
            IO.Options opts = new IO.Options();
            // Forces the websocket transport instead of letting the client choose.
            opts.transports = new String[]{"websocket"};
            socket = IO.socket(OrganizationHelpers.generateOrganizationBaseUrl(this), opts);
            // Runs on every connect and reconnect. It authenticates with the stored token, enables
            // sending, and after the first connect calls getMessages, which clears the view and
            // reloads the full history.
            socket.on(Socket.EVENT_CONNECT, args -> {
                AuthenticationToken authenticationToken = ServiceConsolidator.INSTANCE.getAuthenticationToken();
                String access_token = authenticationToken != null ? authenticationToken.getToken() : "";
                socket.emit("auth", access_token);
                toggleSendButton(true);
                if (!firstLoad) {
                    runOnUiThread(this::getMessages);
                }
                firstLoad = false;
            });

            // Views are bound before connect is called, so the connect handler's toggleSendButton
            // finds chatView already set.
            setContentView(R.layout.activity_chat_messages);
            ButterKnife.bind(this);

            // Sending stays disabled until the socket connects or the server confirms
            // authentication.
            toggleSendButton(false);

            socket.connect();

            //Track new message
            //We need to track our own sent messages also so the message sent display is accurate
            socket.on("authenticated", args -> {

                // The room is joined only after authentication succeeds, and joined again in
                // onResume.
                socket.emit("joinRoom", roomId);
                toggleSendButton(true);

            }).on("message", args -> {

                Log.i(TAG, "Message sent successfully");

                try {
                    // Messages for other rooms are ignored. If the uid equals userId, the message
                    // is the server's echo of this user's own send and acknowledges the pending
                    // bubble by its text; any other message is appended as received, with the
                    // sender's first and last name.
                    JSONObject message = new JSONObject(args[0].toString());

                    String rid = message.getString("rid");
                    String uid = message.getString("uid");
                    if (rid.equals(roomId)) {

                        String m = message.getString("message");
                        long createdAt = DateTimeUtils.getDateFromString(message.getString("d")).getTime();

                        //pending message
                        if (uid.equals(userId)) {
                            runOnUiThread(() -> chatView.pendingMessageAck(m));
                        } else {
                            String userName = message.getString("ufn") + " " + message.getString("uln");
                            runOnUiThread(() -> chatView.newMessage(new ChatMessage(m, createdAt, ChatMessage.Type.RECEIVED, userName)));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Error sending chat message: " + e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }).on("messageUpdated", args -> {

                Log.i(TAG, "Message updated successfully");

                try {
                    JSONObject message = new JSONObject(args[0].toString());

                    // A deleted object that has both d and aid marks a deletion, so the matching
                    // message is removed from the view; any other update goes through newMessage.
                    JSONObject deleted = message.optJSONObject("deleted");
                    String m = message.getString("message");
                    long createdAt = DateTimeUtils.getDateFromString(message.getString("d")).getTime();
                    String userName = message.getString("ufn") + " " + message.getString("uln");

                    // A uid that differs from userId is shown as received; otherwise the message
                    // is shown as sent.
                    ChatMessage.Type msgType = !message.getString("uid")
                            .equals(userId) ? ChatMessage.Type.RECEIVED : ChatMessage.Type.SENT;

                    ChatMessage msg = new ChatMessage(m, createdAt, msgType, userName);

                    runOnUiThread(() -> {
                        if (deleted != null && deleted.has("d") && deleted.has("aid")) {
                            chatView.removeMessage(msg);
                        } else {
                            chatView.newMessage(msg);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "Error updating chat message: " + e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }).on("disconnect", args -> {

                // On disconnect the client leaves the room and greys out the send button; the next
                // connect enables it again.
                socket.emit("leaveRoom", roomId);
                runOnUiThread(() -> {
                    chatView.getSendButton().setEnabled(false);
                    chatView.getSendButton().setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
                });

            }).on("startTyping", args -> {

                JSONObject s;
                try {
                    s = new JSONObject(args[0].toString());

                    // Only typing events for this room change the indicator, which shows the
                    // typist's full name.
                    if (s.getString("room").equals(roomId)) {
                        String u = s.getString("ufn") + " " + s.getString("uln");

                        runOnUiThread(() -> {
                            dots.setText(getString(R.string.typingMessage, u));
                            dots.setVisibility(View.VISIBLE);
                        });
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }).on("stopTyping", args -> {
                JSONObject s;
                try {
                    s = new JSONObject(args[0].toString());

                    // A stop event for this room hides the indicator whoever sent it.
                    if (s.getString("room").equals(roomId)) {

                        runOnUiThread(() -> {
                            dots.setText("");
                            dots.setVisibility(View.GONE);
                        });
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }).on("roomUpdated", args -> getUsers())
                    .on("userBlacklisted", args -> finish());

            // These ChatView callbacks turn local input into socket emits, covering typing state,
            // sending and paging through older history.
            chatView.setChatListener(new ChatView.ChatListener() {

                @Override
                public void userIsTyping() {
                    // Emits startTyping once per burst of typing, while every stop emits
                    // stopTyping.
                    if (!typing) {
                        typing = true;
                        socket.emit("startTyping", roomId);
                    }
                }

                @Override
                public void userHasStoppedTyping() {
                    typing = false;
                    socket.emit("stopTyping", roomId);
                }

                @Override
                public boolean sendMessage(String chatMessage, long timestamp) {

                    JSONObject message = new JSONObject();
                    try {
                        message.put("roomId", roomId);
                        // The text is trimmed before sending; the server's message echo later
                        // confirms it through pendingMessageAck.
                        message.put("message", chatMessage.trim());
                        socket.emit("message", message);
                    } catch (JSONException e) {
                        //error quickly packaging json, just build string representation and send anyway
                        socket.emit("message", "{ \"roomId\": \"" +
                                roomId + "\", \"message\": \"" +
                                chatMessage.trim() + "\" }");
                    }

                    // Sending ends the typing burst, so the indicator clears for the other users.
                    typing = false;
                    socket.emit("stopTyping", roomId);

                    //yes did sendMessage locally
                    return true;
                }

                @Override
                public void userScrolledForMoreMessages() {
                    // Scrolling up loads one page of older messages, which are inserted at the
                    // top.
                    socket.emit("stopTyping", roomId);
                    getMessages(true);
                }

                @Override
                public void onMessageReceived(String message, long time) {
                }

            });
        } catch (URISyntaxException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Posts the change to the UI thread because socket handlers call this method; enabling
     * restores chatView's configured tint, and disabling uses gray.
     */
    private void toggleSendButton(boolean enabled) {
        runOnUiThread(() -> {
            chatView.getSendButton().setBackgroundTintList(ColorStateList.valueOf(enabled ? chatView.sendButtonBackgroundTint : Color.GRAY));
            chatView.getSendButton().setEnabled(enabled);
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rejoins the room, which onPause leaves, and refreshes history and
        // participants.
        socket.emit("joinRoom", roomId);
        getMessages();
        getUsers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        socket.emit("stopTyping", roomId);
        socket.emit("leaveRoom", roomId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // off with no arguments removes every listener, so the static socket no longer holds
        // handlers that capture this activity.
        socket.disconnect();
        socket.off();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The info item opens the participant dialog, which is built from the adapter that
        // getUsers fills.
        if (id == R.id.action_info) {
            showParticipants();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getMessages() {
        getMessages(false);
    }

    /**
     * older is true only for scroll paging. Example: with 25 messages shown, a paged call requests
     * limit=10&skip=25. A full reload, which happens once firstLoad is false and older is false,
     * clears the view, drops the query to fetch the whole history, cancels any pending request and
     * clears fetchingHistory so the new request is queued.
     */
    private void getMessages(boolean older) {

        // Returns without a request once the activity is finishing.
        if (isFinishing())
            return;

        String skipAndPaginate = "?limit=10&skip=" + chatView.getCount();
        if (!firstLoad && !older) {
            chatView.removeAllMessages();
            skipAndPaginate = "";
            if (pendingHistoryRequest != null) {
                pendingHistoryRequest.cancel();
            }
            fetchingHistory = false;
        }

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET,
                OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/chats/" + roomId + skipAndPaginate,
                null,
                response -> {

                    Log.i(TAG, "Successfully got chat messages");

                    try {
                        JSONArray messages = response;
                        // Older pages are walked from last to first and each entry is inserted on
                        // top, so the first array element ends up topmost; newer loads are
                        // appended in array order.
                        if (older) {
                            for (int i = messages.length() - 1; i >= 0; i--) {
                                addChatMessage(messages.getJSONObject(i), true);
                            }
                        } else {
                            for (int i = 0; i < messages.length(); i++) {
                                addChatMessage(messages.getJSONObject(i), false);
                            }
                        }

                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Cleared after a success or a parse error alike, so later calls are accepted.
                    fetchingHistory = false;

                },
                error -> {
                    Log.e(TAG, "Error getting chat messages: " + error.toString());
                    fetchingHistory = false;
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        };

        // Only one history request is in flight at a time. Calls made while one is pending are
        // dropped, except a full reload, which cancels the pending one above.
        if (!fetchingHistory) {
            fetchingHistory = true;
            pendingHistoryRequest = jsonObjectRequest;
            RequestHandler.INSTANCE.add(jsonObjectRequest);
        }
    }

    /**
     * Parses one history entry and falls back to the current time when the date parses to null; if
     * any field is missing, the entry is dropped and the exception is recorded.
     */
    private void addChatMessage(JSONObject messageObj, boolean insertOnTop) {
        try {
            String message = messageObj.getString("message");
            Date date = DateTimeUtils.getDateFromString(messageObj.getString("d"));
            String userName = messageObj.getString("ufn") + " " + messageObj.getString("uln");

            ChatMessage.Type msgType = !messageObj.getString("uid")
                    .equals(userId) ? ChatMessage.Type.RECEIVED : ChatMessage.Type.SENT;

            runOnUiThread(() -> {
                if (insertOnTop) {
                    chatView.newMessageOnTop(new ChatMessage(message, (date == null ? Calendar.getInstance().getTime() : date).getTime(), msgType, userName));
                    return;
                }
                chatView.newMessage(new ChatMessage(message, (date == null ? Calendar.getInstance().getTime() : date).getTime(), msgType, userName));
            });


        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds the participant adapter and the action bar subtitle from the room's user list, and
     * is called on resume and on each roomUpdated event.
     */
    private void getUsers() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/chats/rooms/" + roomId,
                null,
                response -> {

                    Log.i(TAG, "Successfully got chat rooms");

                    String usersText = "";
                    // Each response creates a fresh adapter, so the dialog shows the latest list.
                    users = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
                    try {
                        JSONArray roomUsers = response.getJSONArray("users");
                        for (int i = 0; i < roomUsers.length(); i++) {
                            JSONObject user = roomUsers.getJSONObject(i);
                            String usrRole = user.getString("role");
                            // Example: fn "First", ln "Last" and role "member" give "First Last
                            // (Member)" in the dialog and "First Last" in the subtitle, where
                            // users are joined with ", " except after the last one.
                            users.add(user.getString("fn") + " " + user.getString("ln") + " " +
                                    "(" + usrRole.substring(0, 1).toUpperCase() + usrRole.substring(1) + ")");
                            usersText = String.format("%s%s %s", usersText, user.getString("fn"), user.getString("ln"));

                            if (i < roomUsers.length() - 1) {
                                usersText += ", ";
                            }

                            // A separate try block, so that a bad date entry for the current user
                            // does not stop the loop over users.
                            try {
                                //save left and disconnected dates for date markings
                                if (user.getString("uid").equals(userId)) {
                                    JSONObject date = user.getJSONObject("d");
                                    USER_LEFT = DateTimeUtils.getDateFromString(date.getString("left"));
                                    USER_DISCONNECTED = DateTimeUtils.getDateFromString(date.getString("disconnected"));
                                }
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Copied into an effectively final local so the lambda can capture it.
                    String finalUsersText = usersText;
                    runOnUiThread(() -> {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setSubtitle(finalUsersText);
                        }
                    });
                },
                error -> {
                    Log.e(TAG, "Error getting chat rooms: " + error.toString());
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        };

        RequestHandler.INSTANCE.add(jsonObjectRequest);
    }


    /**
     * Lists the users adapter from the last getUsers response, under the room title in large bold
     * text.
     */
    private void showParticipants() {
        TextView view = new TextView(this);
        view.setText(getTitle());
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(Color.BLACK);
        view.setTypeface(null, Typeface.BOLD);
        view.setTextSize(24);

        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setCustomTitle(view);
        // Tapping a participant only closes the dialog.
        builderSingle.setAdapter(users, (dialog, which) -> dialog.dismiss());
        builderSingle.setNegativeButton(R.string.ok, null);
        builderSingle.show();

        Log.i(TAG, "Has shown dialog with title \"" + getTitle() + "\".");
    }

}
