/*
 * Starts a reminder with a request that has no body, blocks on the call and returns
 * ApiResponseHandler's SuccessResponse parse of the response.
 */
package app.api.command

import com.foodsoul.data.ws.response.SuccessResponse
import app.api.ApiResponseHandler

class ReminderInitCommand : ApiCommand<SuccessResponse>(
    SuccessResponse::class.java
) {
    override fun execute() = getApi().reminderInit().let { call ->
        val response = call.execute()
        return@let ApiResponseHandler.handleApiResponse(response, SuccessResponse::class.java)
    }
}
