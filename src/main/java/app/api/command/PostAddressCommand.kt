/*
 * Sends an address to the server, passing its actionType as a separate call argument next to the
 * address itself, then blocks and parses the reply as SendAddressResponse.
 */
package app.api.command

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.ws.response.SendAddressResponse
import app.api.ApiResponseHandler

class PostAddressCommand(private val address: Address) : ApiCommand<SendAddressResponse>(
    SendAddressResponse::class.java
) {
    override fun execute() =
        getApi().postAddress(address.actionType, address).let { call ->
            val response = call.execute()
            return@let ApiResponseHandler.handleApiResponse(
                response,
                SendAddressResponse::class.java
            )
        }
}
