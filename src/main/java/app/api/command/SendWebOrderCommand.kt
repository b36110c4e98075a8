/*
 * Submits a JSON order to the web-order endpoint together with an action string chosen by the
 * caller, both forwarded unchanged, and returns the extracted SendWebOrderResponse.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.SendWebOrderResponse
import com.google.gson.JsonObject
import java.io.IOException

class SendWebOrderCommand(
    private val action: String,
    private val request: JsonObject
) : ApiCommand<SendWebOrderResponse>(SendWebOrderResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): SendWebOrderResponse {
        val response = getApi().sendWebOrder(action, request).execute()
        return ApiResponseHandler.handleApiResponse(response, SendWebOrderResponse::class.java)
    }

}
