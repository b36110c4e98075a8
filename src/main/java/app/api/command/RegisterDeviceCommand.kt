/*
 * Registers this device with the server by sending its push token under the key token. The reply
 * is parsed as SendStaticResponse.
 */
package app.api.command

import com.foodsoul.data.ws.response.SendStaticResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class RegisterDeviceCommand(
    private val pushToken: String
) : ApiCommand<SendStaticResponse>(SendStaticResponse::class.java) {

    override fun execute(): SendStaticResponse {
        val params = JsonObject().apply {
            addProperty("token", pushToken)
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().registerApplication(params).execute(),
            SendStaticResponse::class.java
        )
    }
}
