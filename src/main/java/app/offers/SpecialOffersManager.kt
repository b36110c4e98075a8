package app.offers

import com.foodsoul.data.ws.response.BranchDataResponse
import com.google.gson.JsonElement

/**
 * The special offers of the last loaded branch, kept for the screens.
 */
object SpecialOffersManager {

    var offers: List<JsonElement> = emptyList()
        private set

    fun update(branchData: BranchDataResponse, offers: List<JsonElement>?) {
        // A null list clears the offers rather than keeping the old ones.
        this.offers = offers.orEmpty()
    }
}
