/*
 * Sends the caller-built JSON request to the chat endpoint unchanged and returns the body
 * ApiResponseHandler extracts as a GetChatResponse.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.GetChatResponse
import com.google.gson.JsonObject
import java.io.IOException

class GetChatCommand(
    private val request: JsonObject
) : ApiCommand<GetChatResponse>(GetChatResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): GetChatResponse {
        val response = getApi()
            .getChat(request)
            .execute()
        return ApiResponseHandler.handleApiResponse(response, GetChatResponse::class.java)
    }
}
