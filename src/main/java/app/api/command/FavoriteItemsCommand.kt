/*
 * Fetches the favorite items with no request body and returns the extracted FavoriteResponse.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.FavoriteResponse
import java.io.IOException

class FavoriteItemsCommand : ApiCommand<FavoriteResponse>(FavoriteResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): FavoriteResponse {
        val response = getApi().getFavoriteItems()
            .execute()
        return ApiResponseHandler.handleApiResponse(response, FavoriteResponse::class.java)
    }

    /**
     * Scope and variant are appended without a separator; e.g. scope S and variant V give
     * "getFavoriteItems_SV".
     */
    public override fun getCacheKey(): String {
        return "getFavoriteItems_" + getCacheScope() + getCacheVariant()
    }

}
