package com.selsano.client.chat

// Room ID prefixes for different chat types
const val directMessageRoomIdPrefix = "dm-"

const val legacyUserRoomIdPrefix = "user-"

/**
 * Shares no prefix with "user-", so the two prefix checks never match the same id.
 */
const val userRoomIdPrefix = "userv2-"

const val circleOfCareRoomIdPrefix = "coc-"
