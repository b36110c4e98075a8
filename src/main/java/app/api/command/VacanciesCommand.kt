/*
 * Loads the vacancies list and returns it as VacanciesResponse, using one cache entry shared by
 * all calls.
 */
package app.api.command

import com.foodsoul.data.ws.response.VacanciesResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class VacanciesCommand : ApiCommand<VacanciesResponse>(VacanciesResponse::class.java) {

    /**
     * The key is constant, so every client and locale shares the same cached vacancies.
     */
    override fun getCacheKey(): String = "vacancies"

    override fun execute(): VacanciesResponse {
        val params = JsonObject().apply { addProperty("timestamp", timestamp) }
        return ApiResponseHandler.handleApiResponse(
            getApi().getVacancies(params).execute(),
            VacanciesResponse::class.java
        )
    }
}
