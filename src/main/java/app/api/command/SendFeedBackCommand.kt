/*
 * Posts feedback text for an order together with its status as a JSON body, and parses the reply
 * as SendFeedBackResponse.
 */
package app.api.command

import com.foodsoul.data.dto.feedback.FeedBackType
import com.foodsoul.data.ws.response.SendFeedBackResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler
import java.util.Locale

class SendFeedBackCommand(
    private val text: String,
    private val status: FeedBackType,
    private val orderId: String
) : ApiCommand<SendFeedBackResponse>(
    SendFeedBackResponse::class.java
) {
    override fun execute() =
        JsonObject().apply {
            addProperty("text", text)
            // Lowercasing with Locale.US keeps the mapping the same whatever the device locale is,
            // so a constant named ABC is always sent as abc.
            addProperty("status", status.name.lowercase(Locale.US))
            addProperty("order_id", orderId)
        }.let {
            val call = getApi().sendFeedBack(it)
            val response = call.execute()
            return@let ApiResponseHandler.handleApiResponse(
                response,
                SendFeedBackResponse::class.java
            )
        }
}
