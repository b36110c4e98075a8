/*
 * Loads the geocoding protocol and, after parsing, passes its data to GeocodingSettings.update,
 * which GeoRequestCommand's factory later reads for URLs, headers and methods.
 */
package app.api.command

import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import app.api.ApiResponseHandler
import app.settings.GeocodingSettings

class GetGeocodingProtocolCommand : ApiCommand<GeocodingProtocolResponse>(
    GeocodingProtocolResponse::class.java
) {
    override fun execute() = getApi().getGeocodingProtocol().let { call ->
        val response = call.execute()
        return@let ApiResponseHandler.handleApiResponse(
            response,
            GeocodingProtocolResponse::class.java
        ).also { GeocodingSettings.update(it.data) }
    }
}
