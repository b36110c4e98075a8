/*
 * The messageStatuses request body, a JSON object holding the list of message ids.
 */
package com.foodsoul.data.dto.chat

class MessageStatusBody(val messageIds: List<String> = emptyList())
