/*
 * Sends a JSON body built by the caller unchanged to updateFavoriteItems and turns the reply into
 * an UpdateFavoriteResponse with ApiResponseHandler; the command adds no timestamp or other fields
 * itself.
 */
package app.api.command

import com.foodsoul.data.ws.response.UpdateFavoriteResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

class UpdateFavoriteCommand(private val body:JsonObject) : ApiCommand<UpdateFavoriteResponse>(UpdateFavoriteResponse::class.java) {
    override fun execute(): UpdateFavoriteResponse {
        val response = api.updateFavoriteItems(body).execute()
        return ApiResponseHandler.handleApiResponse(response, UpdateFavoriteResponse::class.java)
    }
}
