/*
 * Fetches order feedback with a call on api that takes no body, and turns the response into an
 * OrderFeedBackResponse with ApiResponseHandler.
 */
package app.api.command

import com.foodsoul.data.ws.response.OrderFeedBackResponse
import app.api.ApiResponseHandler

class GetOrderFeedbackCommand : ApiCommand<OrderFeedBackResponse>(OrderFeedBackResponse::class.java) {
    override fun execute(): OrderFeedBackResponse {
        val response = api.getOrdersFeedback().execute()
        return ApiResponseHandler.handleApiResponse(response, OrderFeedBackResponse::class.java)
    }
}
