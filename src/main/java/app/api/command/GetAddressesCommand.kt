/*
 * Posts a JSON body holding the command's timestamp, blocks on the call and hands the response to
 * ApiResponseHandler to parse as AddressesResponse.
 */
package app.api.command

import com.foodsoul.data.ws.response.AddressesResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

/**
 * Fetches the saved addresses, cached per cacheScope and cacheVariant.
 */
class GetAddressesCommand : ApiCommand<AddressesResponse>(
    AddressesResponse::class.java
) {
    /**
     * The key is rebuilt on every call from the current cacheScope and cacheVariant values.
     */
    override fun getCacheKey() =
        "GetAddressesCommand_${cacheScope}${cacheVariant}}"

    override fun execute() = JsonObject().apply {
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
