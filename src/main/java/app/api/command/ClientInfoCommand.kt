/*
 * Loads the current client's profile. Only a fresh, successful reply is copied into ClientStore,
 * so callers reading ClientStore afterwards see the latest server data.
 */
package app.api.command

import com.foodsoul.data.ws.response.ClientResponse
import app.settings.ClientStore
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class ClientInfoCommand : ApiCommand<ClientResponse>(ClientResponse::class.java) {

    /**
     * Putting the client id in the key keeps each client's cached profile apart, so switching
     * clients does not return another's data.
     */
    override fun getCacheKey(): String = "ClientCommand${ClientStore.getClientId()}"

    override fun execute(): ClientResponse {
        val params = JsonObject().apply {
            addProperty("timestamp", timestamp)
        }
        val response = ApiResponseHandler.handleApiResponse(
            getApi().clientInfo(params).execute(), ClientResponse::class.java
        )
        // Cached or error replies must not overwrite the stored client data. Only a live,
        // successful response updates ClientStore.
        if (!response.isCache && !response.isError) {
            ClientStore.setClientData(response.data)
        }
        return response
    }
}
