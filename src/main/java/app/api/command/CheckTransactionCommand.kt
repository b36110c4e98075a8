/*
 * Sends one order id to the checkTransaction endpoint. The reply is parsed into
 * SendWebOrderResponse and returned without further handling or local side effects.
 */
package app.api.command

import com.foodsoul.data.ws.response.SendWebOrderResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class CheckTransactionCommand(
    private val orderId: String
) : ApiCommand<SendWebOrderResponse>(SendWebOrderResponse::class.java) {

    override fun execute(): SendWebOrderResponse {
        val params = JsonObject().apply { addProperty("order_id", orderId) }
        return ApiResponseHandler.handleApiResponse(
            getApi().checkTransaction(params).execute(),
            SendWebOrderResponse::class.java
        )
    }
}
