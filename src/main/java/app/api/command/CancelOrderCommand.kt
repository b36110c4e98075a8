/*
 * Sends a single order id as order_id to the cancel endpoint. ApiResponseHandler turns the raw
 * reply into a CancelOrderResponse, which is returned unchanged.
 */
package app.api.command

import com.foodsoul.data.ws.response.CancelOrderResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class CancelOrderCommand(
        private val orderId: String
) : ApiCommand<CancelOrderResponse>(CancelOrderResponse::class.java) {

    override fun execute(): CancelOrderResponse {
        val requestParams = JsonObject().apply {
            addProperty("order_id", orderId)
        }
        return ApiResponseHandler.handleApiResponse(
                getApi().cancelOrder(requestParams).execute(),
                CancelOrderResponse::class.java
        )
    }
}
