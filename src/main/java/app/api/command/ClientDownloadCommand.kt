/*
 * Asks the server for a client data download by posting a JSON body holding only the email, then
 * blocks on the call and parses the reply as SuccessResponse.
 */
package app.api.command

import com.foodsoul.data.ws.response.SuccessResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

class ClientDownloadCommand(private val email: String) : ApiCommand<SuccessResponse>(
    SuccessResponse::class.java
) {
    override fun execute() = JsonObject().apply {
        addProperty("email", email)
    }.let { body ->
        getApi()
            .clientDownload(body)
            .execute()
            .let {
                ApiResponseHandler.handleApiResponse(it, SuccessResponse::class.java)
            }
    }
}
