package app.api.command

import com.foodsoul.data.ws.response.AboutResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

/**
 * Fetches the About content, cached per cacheScope.
 */
class GetAboutCommand : ApiCommand<AboutResponse>(
    AboutResponse::class.java
) {
    /**
     * The cache key includes cacheScope so that each cache scope keeps its own entry.
     */
    override fun getCacheKey() = "getAbout_$cacheScope"
    override fun execute() = JsonObject().apply {
        // The timestamp is sent along with the request.
        addProperty("timestamp", timestamp)
    }.let {
        val call = getApi().getAbout(it)
        val response = call.execute()
        return@let ApiResponseHandler.handleApiResponse(response, AboutResponse::class.java)
    }
}
