/*
 * Submits a caller-built JSON order and returns the SendOrderResponse extracted by
 * ApiResponseHandler; the request is passed through without added fields.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.SendOrderResponse
import com.google.gson.JsonObject
import java.io.IOException

class SendOrderCommand(
    private val request: JsonObject
) : ApiCommand<SendOrderResponse>(SendOrderResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): SendOrderResponse {
        val response = getApi().sendOrder(request).execute()
        return ApiResponseHandler.handleApiResponse(response, SendOrderResponse::class.java)
    }

}
