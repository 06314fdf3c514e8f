package com.selsano.client.chat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsano.client.R;
import com.selsano.client.databinding.ChatItemRcvBinding;
import com.selsano.client.databinding.ChatItemSentBinding;
import com.selsano.client.databinding.ChatViewBinding;
import com.selsano.client.model.network.responses.ChatMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The body of a chat room: the message list (chat_view's chat_list), the typing line (dots) and
 * the input bar with the send button. It only shows messages; sending and history are left to the
 * ChatListener.
 */
public class ChatView extends FrameLayout {

    public interface ChatListener {
        void userIsTyping();

        void userHasStoppedTyping();

        /**
         * Returns true when the message went out; it is then shown as a pending SENT message
         * until pendingMessageAck gets its text back.
         */
        boolean sendMessage(String message, long timestamp);

        void userScrolledForMoreMessages();

        void onMessageReceived(String message, long timestamp);
    }

    /**
     * Typing counts as stopped after this long without a keystroke.
     */
    private static final long TYPING_TIMEOUT = 3000;

    /**
     * The send button's tint while it is enabled. The owner greys the button out while it is
     * disabled and restores this tint.
     */
    public int sendButtonBackgroundTint;

    private final ChatViewBinding binding;
    private final List<ChatMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private ChatListener chatListener;
    private boolean typing;

    private final Runnable typingStopped = () -> {
        typing = false;
        if (chatListener != null) {
            chatListener.userHasStoppedTyping();
        }
    };

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ChatViewBinding.inflate(LayoutInflater.from(context), this, true);

        sendButtonBackgroundTint = ContextCompat.getColor(context, R.color.maven_blue);
        binding.sendButton.setBackgroundTintList(ColorStateList.valueOf(sendButtonBackgroundTint));
        binding.sendButton.setOnClickListener(v -> send());

        binding.chatList.setAdapter(adapter);
        binding.chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling that comes to rest on the first row asks for older messages.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
                        && chatListener != null) {
                    chatListener.userScrolledForMoreMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int before, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeCallbacks(typingStopped);
                // Emptying the field ends typing at once; each keystroke restarts the timeout.
                if (s.length() == 0) {
                    if (typing) {
                        typingStopped.run();
                    }
                    return;
                }
                typing = true;
                if (chatListener != null) {
                    chatListener.userIsTyping();
                }
                postDelayed(typingStopped, TYPING_TIMEOUT);
            }
        });
    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public FloatingActionButton getSendButton() {
        return binding.sendButton;
    }

    public int getCount() {
        return messages.size();
    }

    /**
     * Adds the message at the bottom.
     */
    public void newMessage(ChatMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        if (message.getType() == ChatMessage.Type.RECEIVED && chatListener != null) {
            chatListener.onMessageReceived(message.getMessage(), message.getTimestamp());
        }
    }

    /**
     * Adds an older message above the others.
     */
    public void newMessageOnTop(ChatMessage message) {
        messages.add(0, message);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the message equal to the given one (same text, time and user name).
     */
    public void removeMessage(ChatMessage message) {
        messages.remove(message);
        adapter.notifyDataSetChanged();
    }

    public void removeAllMessages() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The server echoed a message of this user: the oldest pending message with the same text is
     * no longer pending.
     */
    public void pendingMessageAck(String message) {
        for (ChatMessage pending : messages) {
            if (pending.isSending() && message.equals(pending.getMessage())) {
                pending.setSending(false);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(typingStopped);
    }

    private void send() {
        String text = binding.inputEditText.getText().toString().trim();
        if (text.isEmpty() || chatListener == null) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        if (chatListener.sendMessage(text, timestamp)) {
            ChatMessage message = new ChatMessage(text, timestamp, ChatMessage.Type.SENT, "");
            message.setSending(true);
            newMessage(message);
            // The listener ends typing when it sends, so clearing the field does not end it again.
            typing = false;
            removeCallbacks(typingStopped);
            binding.inputEditText.setText("");
        }
    }

    private class MessageAdapter extends BaseAdapter {
        private static final int TYPE_SENT = 0;
        private static final int TYPE_RECEIVED = 1;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType() == ChatMessage.Type.SENT ? TYPE_SENT : TYPE_RECEIVED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage message = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (getItemViewType(position) == TYPE_SENT) {
                ChatItemSentBinding row;
                if (convertView == null) {
                    row = ChatItemSentBinding.inflate(inflater, parent, false);
                    row.getRoot().setTag(row);
                } else {
                    row = (ChatItemSentBinding) convertView.getTag();
                }
                row.messageTextView.setText(message.getMessage());
                row.timestampTextView.setText(message.getFormattedTime());
                // A pending message is faded until the server echoes it.
                row.getRoot().setAlpha(message.isSending() ? 0.5f : 1f);
                return row.getRoot();
            }

            ChatItemRcvBinding row;
            if (convertView == null) {
                row = ChatItemRcvBinding.inflate(inflater, parent, false);
                row.getRoot().setTag(row);
            } else {
                row = (ChatItemRcvBinding) convertView.getTag();
            }
            row.userName.setText(message.getUsername());
            row.messageTextView.setText(message.getMessage());
            row.timestampTextView.setText(message.getFormattedTime());
            row.newMessage.getRoot().setVisibility(isFirstNew(position) ? View.VISIBLE : View.GONE);
            return row.getRoot();
        }

        /**
         * The "new messages" line goes above the first message newer than the time this user last
         * left the room (ChatMessagesActivity.USER_LEFT).
         */
        private boolean isFirstNew(int position) {
            Date left = ChatMessagesActivity.USER_LEFT;
            if (left == null || getItem(position).getTimestamp() <= left.getTime()) {
                return false;
            }
            return position == 0 || getItem(position - 1).getTimestamp() <= left.getTime();
        }
    }
}
