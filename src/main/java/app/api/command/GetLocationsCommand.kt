/*
 * Fetches locations through settingsApi rather than api, sending only the inherited timestamp, and
 * turns the raw response into a LocationsResponse with ApiResponseHandler.
 */
package app.api.command

import com.foodsoul.data.ws.response.LocationsResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

/**
 * Declared open, unlike the other commands here, so it can be subclassed.
 */
open class GetLocationsCommand : ApiCommand<LocationsResponse>(LocationsResponse::class.java) {

    override fun getName(): String = "getLocations"

    override fun execute(): LocationsResponse {
        val body = JsonObject()
        body.addProperty("timestamp", timestamp)
        val response = settingsApi.getLocations(body).execute()
        return ApiResponseHandler.handleApiResponse(response, LocationsResponse::class.java)
    }


}
