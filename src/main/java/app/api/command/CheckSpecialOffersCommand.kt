/*
 * Sends a list of offer ids to the checkSpecialOffers endpoint and returns the reply as
 * OffersIdsResponse. The caller's action string goes to the API method as its own argument,
 * separate from the JSON body.
 */
package app.api.command

import com.foodsoul.data.ws.response.OffersIdsResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class CheckSpecialOffersCommand(
        private val action: String,
        private val offersIds: List<String>
) : ApiCommand<OffersIdsResponse>(OffersIdsResponse::class.java) {

    override fun execute(): OffersIdsResponse {
        val params = JsonObject().apply {
            // Ids are added in list order. An empty list still sends offers_ids, as an empty JSON
            // array.
            val rawJsonIds = JsonArray().apply { for (id in offersIds) { add(id) } }
            add("offers_ids", rawJsonIds)
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().checkSpecialOffers(action, params).execute(),
            OffersIdsResponse::class.java
        )
    }
}
