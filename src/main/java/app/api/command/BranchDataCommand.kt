/*
 * Fetches branch data and, unless the reply is an error, prepares it: categories and foods are
 * numbered by list position, food labels are linked by id, and regional settings go to
 * SettingsPrefs. A reply flagged as cache makes it prepare the DataCache copy instead. A fresh
 * reply also gets its payments reordered, feeds SpecialOffersManager and is cached under
 * getCacheKey().
 */
package app.api.command

import android.util.SparseArray
import app.api.ApiResponseHandler
import app.cache.DataCache
import app.offers.SpecialOffersManager
import app.settings.SettingsPrefs
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.Label
import com.foodsoul.data.ws.response.BranchDataResponse
import com.foodsoul.domain.exception.EmptyFoodException
import com.google.gson.JsonObject
import java.io.IOException

class BranchDataCommand : ApiCommand<BranchDataResponse>(BranchDataResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): BranchDataResponse {
        val request = JsonObject().apply {
            addProperty("timestamp", getTimestamp())
        }

        val response = getApi()
            .getBranchData(request)
            .execute()

        val responseBody = ApiResponseHandler.handleApiResponse(response, BranchDataResponse::class.java)

        if (responseBody.isError) {
            return responseBody
        }

        if (responseBody.isCache) {
            // Data unchanged on the server: prepare the locally cached copy instead
            DataCache.getBranchData()?.apply { prepareData(this) }
            return responseBody
        }

        prepareData(responseBody)
        // The reordered payments list is written back onto the response before
        // DataCache.setBranchData stores it, so the cached copy keeps Google Pay first.
        moveGooglePayFirst(responseBody)
        SpecialOffersManager.update(responseBody, responseBody.specialOffers)
        DataCache.setBranchData(getCacheKey(), responseBody)
        return responseBody
    }

    private fun prepareData(branchData: BranchDataResponse) {
        branchData.data?.categoryFoods?.forEachIndexed { index, categoryFood -> categoryFood.index = index }
        // A missing item list aborts the whole command with EmptyFoodException, after category
        // indices have already been written.
        val foods = branchData.getItems() ?: throw EmptyFoodException()
        foods.forEachIndexed { index, food -> food.index = index }
        linkLabels(branchData.labels, foods)
        SettingsPrefs.setRegionalSettings(branchData.regionalSettings)
    }

    /**
     * Перемещение платежа GooglePay в начало.
     */
    private fun moveGooglePayFirst(branchData: BranchDataResponse) {
        val regionalSettings = branchData.regionalSettings ?: return
        val payments = regionalSettings.payments?.toMutableList() ?: return
        val googlePayPayment = payments.firstOrNull { it.isGooglePay } ?: return
        // Every Google Pay entry is removed and only the first is reinserted at index 0, so
        // duplicates collapse to one; e.g. [Cash, GPay, Card] becomes [GPay, Cash, Card].
        payments.removeAll { it.isGooglePay }
        payments.add(0, googlePayPayment)
        regionalSettings.payments = payments
    }

    private fun linkLabels(labels: List<Label>?, foods: List<Food>) {
        if (labels == null) return
        val labelIds = SparseArray<Label>()

        labels.forEach { labelIds.put(it.id, it) }

        // Labels are cleared and rebuilt on each prepare, so preparing the cached copy again does
        // not duplicate them; ids with no matching label are skipped.
        foods.forEach { food ->
            food.labels.clear()
            food.labelsId?.forEach { labelId ->
                labelIds.get(labelId.toInt())
                    ?.let { food.labels.add(it) }
            }
        }
    }

    public override fun getCacheKey(): String {
        return "getBranchId_" + getCacheScope() + getCacheVariant()
    }

}
