/*
 * Downloads UI translations from the settings API and returns them as TranslateResponse. The
 * cached copy is keyed by the device language.
 */
package app.api.command

import com.foodsoul.data.ws.response.TranslateResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject
import java.util.Locale

class TranslateCommand : ApiCommand<TranslateResponse>(TranslateResponse::class.java) {

    /**
     * The key is only the default locale's language code, such as "en" or "ru", so each language
     * gets its own cache entry.
     */
    override fun getCacheKey(): String = Locale.getDefault().language

    override fun execute(): TranslateResponse {
        val params = JsonObject().apply {
            addProperty("file_id", "30")
            addProperty("timestamp", timestamp)
        }
        return ApiResponseHandler.handleApiResponse(
            getSettingsApi().getTranslations(params).execute(), TranslateResponse::class.java
        )
    }
}
