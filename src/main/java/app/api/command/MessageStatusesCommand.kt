/*
 * Posts a ready-made MessageStatusBody as the request body instead of building a JsonObject.
 * Returns the parsed MessageStatusesResponse.
 */
package app.api.command

import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.ws.response.MessageStatusesResponse
import app.api.ApiResponseHandler

class MessageStatusesCommand(
    private val messageIds: MessageStatusBody
) : ApiCommand<MessageStatusesResponse>(MessageStatusesResponse::class.java) {

    override fun execute(): MessageStatusesResponse {
        return ApiResponseHandler.handleApiResponse(
            getApi().messageStatuses(messageIds).execute(),
            MessageStatusesResponse::class.java
        )
    }
}
