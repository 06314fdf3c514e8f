package com.selsano.client.chat

import com.selsano.client.model.network.responses.ChatLinkMessage

object ChatUtils {

  /**
   * Find and replace chat entries which are ready to be linkified.
   *
   * @param text Chat message to be parsed
   * @return the message with its link entries collected and replaced by their display text
   */
  fun parseChat(text: String): ChatLinkMessage {
    val chat = ChatLinkMessage()
    chat.message = text

    // Check for indicator
    if (!chat.message.contains("{{") || !chat.message.contains("}}")) return chat

    // Entries look like "{{type|id|text}}". For example, "Go to {{room|42-a|Lobby}}" gives type
    // "room", id "42" and text "Lobby". The message becomes "Go to Lobby".
    while (chat.message.contains("{{") && chat.message.contains("}}")) {
      val start = chat.message.indexOf("{{")
      val close = chat.message.indexOf("}}", start + 2)
      if (close < 0) {
        chat.message = text
        return chat
      }
      val end = close + 2
      val substring = chat.message.substring(start, end)
      val entry = substring.replace("{{", "").replace("}}", "")
      // Trailing empty parts are dropped, so "{{a|b|}}" has two parts and aborts.
      val vals = entry.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

      if (vals.size > 2) {
        chat.types.add(vals[0])
        if (vals[1].contains("-")) {
          chat.ids.add(vals[1].substringBefore("-"))
        } else {
          chat.ids.add(vals[1])
        }

        chat.texts.add(vals[2])
        chat.message = chat.message.replace(substring, vals[2])
      } else {
        // A malformed entry restores the original message, but entries already collected remain.
        chat.message = text
        return chat
      }
    }

    return chat
  }
}
