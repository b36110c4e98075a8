/*
 * Fetches one page of the client's bonus records, with paging set by a limit and the last received
 * id. Each parameter pair gets its own cache entry.
 */
package app.api.command

import com.foodsoul.data.ws.response.ClientBonusesResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class ClientBonusesCommand(
    private val limit: Int,
    private val lastReceiveId: String?
) : ApiCommand<ClientBonusesResponse>(ClientBonusesResponse::class.java) {

    /**
     * No separator is used. For example, limit 20 and id "abc" give "GetBonusesCommand_20abc", and
     * a null id gives "GetBonusesCommand_20null".
     */
    override fun getCacheKey(): String = "GetBonusesCommand_$limit$lastReceiveId"

    override fun execute(): ClientBonusesResponse {
        val params = JsonObject().apply {
            addProperty("limit", limit)
            // With Gson, a null lastReceiveId is stored as a JSON null, not left out, so the first
            // page sends last_receive_id: null.
            addProperty("last_receive_id", lastReceiveId)
            addProperty("timestamp", timestamp)
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().clientBonusesInfo(params).execute(),
            ClientBonusesResponse::class.java
        )
    }
}
