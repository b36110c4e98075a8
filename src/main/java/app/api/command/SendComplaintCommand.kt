/*
 * Submits a complaint text tied to one feedback id, sending both fields in one JSON body. Returns
 * the parsed SuccessResponse.
 */
package app.api.command

import com.foodsoul.data.ws.response.SuccessResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class SendComplaintCommand(
    private val feedbackId: Int,
    private val message: String
) : ApiCommand<SuccessResponse>(SuccessResponse::class.java) {

    override fun execute(): SuccessResponse {
        val params = JsonObject().apply {
            addProperty("feedback_id", feedbackId)
            addProperty("message", message)
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().sendComplaint(params).execute(), SuccessResponse::class.java
        )
    }
}
