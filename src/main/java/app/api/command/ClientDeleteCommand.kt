/*
 * Sends the client-delete request with no body, runs it synchronously and returns the response as
 * ApiResponseHandler parses it into SuccessResponse.
 */
package app.api.command

import com.foodsoul.data.ws.response.SuccessResponse
import app.api.ApiResponseHandler

class ClientDeleteCommand : ApiCommand<SuccessResponse>(
    SuccessResponse::class.java
) {
    override fun execute() = getApi().clientDelete().let { call ->
        val response = call.execute()
        return@let ApiResponseHandler.handleApiResponse(response, SuccessResponse::class.java)
    }
}
