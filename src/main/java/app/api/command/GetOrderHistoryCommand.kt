/*
 * Requests history for one order by sending orderId as order_id in a JSON body to
 * updateOrderHistory, then turns the response into an OrderHistoryResponse with
 * ApiResponseHandler.
 */
package app.api.command

import com.foodsoul.data.ws.response.OrderHistoryResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

class GetOrderHistoryCommand(private val orderId:String) : ApiCommand<OrderHistoryResponse>(OrderHistoryResponse::class.java) {
    override fun execute(): OrderHistoryResponse {
        val body = JsonObject()
        body.addProperty("order_id", orderId)
        val response = api.updateOrderHistory(body).execute()
        return ApiResponseHandler.handleApiResponse(response, OrderHistoryResponse::class.java)
    }
}
