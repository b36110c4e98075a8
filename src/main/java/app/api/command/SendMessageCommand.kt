/*
 * Posts the caller-built JSON message request unchanged and returns the SuccessResponse extracted
 * by ApiResponseHandler; no cache key is defined.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.SuccessResponse
import com.google.gson.JsonObject
import java.io.IOException

class SendMessageCommand(
    private val request: JsonObject
) : ApiCommand<SuccessResponse>(SuccessResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): SuccessResponse {
        val response = getApi()
            .sendMessage(request)
            .execute()
        return ApiResponseHandler.handleApiResponse(response, SuccessResponse::class.java)
    }
}
