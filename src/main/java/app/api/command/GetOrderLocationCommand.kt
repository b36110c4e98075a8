/*
 * Requests the location of one order by posting a JSON body with the order_id field, and returns
 * the synchronously executed response parsed as OrderLocationResponse.
 */
package app.api.command

import com.foodsoul.data.ws.response.OrderLocationResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

class GetOrderLocationCommand(private val orderId: String) : ApiCommand<OrderLocationResponse>(
    OrderLocationResponse::class.java
) {
    override fun execute() = JsonObject().apply {
        addProperty("order_id", orderId)
    }.let { body ->
        val call = getApi().getOrderLocation(body)
        val response = call.execute()
        return@let ApiResponseHandler.handleApiResponse(response, OrderLocationResponse::class.java)
    }
}
