package app.api.command

import com.foodsoul.data.ws.response.AddressesResponse
import com.google.gson.JsonObject
import network.ApiResponseHandler

/**
 * Fetches the saved addresses, cached per cacheId and cacheSuffix.
 */
class GetAddressesCommand : ApiCommand<AddressesResponse>(
    AddressesResponse::class.java
) {
    /**
     * The key ends in a literal "}" after the suffix, so any code that matches existing entries
     * must use this exact string.
     */
    override fun cacheKey() =
        "GetAddressesCommand_${cacheId}${cacheSuffix}}"

    override fun execute() = JsonObject().apply {
        // The timestamp is sent as the only body property.
        addProperty("timestamp", timestamp)
    }.let {
        return@let getApi().getAddresses(it).let { call ->
            val response = call.execute()
            return@let ApiResponseHandler.handleApiResponse(
                response,
                AddressesResponse::class.java
            )
        }
    }
}
