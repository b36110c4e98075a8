/*
 * Requests one page of order history. A page is defined by a size limit and the id of the last
 * order already received.
 */
package app.api.command

import com.foodsoul.data.ws.response.OrderHistoryResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class OrderHistoryCommand(
    private val lastReceiveId: String?,
    private val limit: Int
) : ApiCommand<OrderHistoryResponse>(OrderHistoryResponse::class.java) {

    override fun execute(): OrderHistoryResponse {
        val params = JsonObject().apply {
            addProperty("limit", limit)
            // A null lastReceiveId is written as JSON null, which is how the request for the first
            // page looks.
            addProperty("last_receive_id", lastReceiveId)
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().getOrderHistory(params).execute(),
            OrderHistoryResponse::class.java
        )
    }
}
