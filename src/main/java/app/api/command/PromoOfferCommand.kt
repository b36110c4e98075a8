/*
 * Sends a promo code as promo_code to the getPromoOffer endpoint and returns the parsed
 * GetPromoOfferResponse. There is no caching key and no local side effect.
 */
package app.api.command

import com.foodsoul.data.ws.response.GetPromoOfferResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class PromoOfferCommand(
    private val promocode: String
) : ApiCommand<GetPromoOfferResponse>(GetPromoOfferResponse::class.java) {

    override fun execute(): GetPromoOfferResponse {
        val params = JsonObject().apply {
            addProperty("promo_code", promocode)
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().getPromoOffer(params).execute(),
            GetPromoOfferResponse::class.java
        )
    }
}
