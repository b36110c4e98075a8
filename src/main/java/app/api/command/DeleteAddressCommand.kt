/*
 * Deletes one saved address by its integer id and returns the server reply as SendAddressResponse,
 * with no change to local state.
 */
package app.api.command

import com.foodsoul.data.ws.response.SendAddressResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class DeleteAddressCommand(
        private val addressId: Int
) : ApiCommand<SendAddressResponse>(SendAddressResponse::class.java) {

    override fun execute(): SendAddressResponse {
        val params = JsonObject().apply {
            addProperty("address_id", addressId)
        }
        return ApiResponseHandler.handleApiResponse(
                getApi().deleteAddress(params).execute(),
                SendAddressResponse::class.java
        )
    }
}
