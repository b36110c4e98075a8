/*
 * Builds and runs geocoding requests whose URL, headers and HTTP method come from
 * GeocodingSettings, which GetGeocodingProtocolCommand fills. The factory picks GET or POST for
 * each operation, search or reverse, and puts the query in query for GET or in mapObject for POST.
 * execute then sends the matching object through RequestBodyFactory and wraps the raw body in
 * GeoResponse.
 */
package app.api.command

import com.foodsoul.data.dto.geolocation.HttpMethod
import com.foodsoul.data.ws.response.GeoResponse
import com.google.gson.JsonObject
import java.io.IOException
import util.RequestBodyFactory
import config.UserAgentProvider
import app.settings.GeocodingSettings

class GeoRequestCommand(
    private val url: String?,
    private val query: JsonObject,
    private val headers: Map<String, String>?,
    private val mapObject: JsonObject,
    private val httpMethod: HttpMethod
) : GeoCommand<GeoResponse>(GeoResponse::class.java) {

    companion object GeoRequestFactory {

        /**
         * When the settings, the search entry or its method is null, the method falls back to
         * POST, so the query travels as mapObject.
         */
        fun search(query: JsonObject) = when (GeocodingSettings.data?.search?.method
            ?: HttpMethod.POST) {
            HttpMethod.GET -> GeoRequestCommand(
                GeocodingSettings.searchUrl,
                query,
                GeocodingSettings.searchHeaders ?: emptyMap(),
                JsonObject(),
                HttpMethod.GET
            )
            HttpMethod.POST -> GeoRequestCommand(
                GeocodingSettings.searchUrl,
                JsonObject(),
                GeocodingSettings.searchHeaders ?: emptyMap(),
                query,
                HttpMethod.POST
            )
        }

        fun reverse(query: JsonObject) = when (GeocodingSettings.data?.reverse?.method
            ?: HttpMethod.POST) {
            HttpMethod.GET -> GeoRequestCommand(
                GeocodingSettings.reverseUrl,
                query,
                GeocodingSettings.reverseHeaders ?: emptyMap(),
                query,
                HttpMethod.GET
            )
            HttpMethod.POST -> GeoRequestCommand(
                GeocodingSettings.reverseUrl,
                JsonObject(),
                GeocodingSettings.reverseHeaders ?: emptyMap(),
                query,
                HttpMethod.POST
            )
        }
    }

    override fun execute(): GeoResponse {
        // Nominatim requests carry the app's User-Agent header
        val requestHeaders = if (url?.contains("nominatim.openstreetmap") == true) {
            // The pair is added through a safe call, so if headers is null the result stays null
            // and no User-Agent is sent.
            headers?.plus("User-Agent" to UserAgentProvider.userAgent())
        } else headers
        return when (httpMethod) {
            // A null body, which Retrofit returns for a non-2xx status, raises IOException with
            // the code and message, for example "HTTP 404 Not Found", instead of producing an
            // empty GeoResponse.
            HttpMethod.GET -> api.get(url, RequestBodyFactory.create(query), requestHeaders)
                .execute()
                .let { GeoResponse(it.body() ?: throw IOException("HTTP ${it.code()} ${it.message()}")) }
            HttpMethod.POST -> api.post(url, requestHeaders, RequestBodyFactory.create(mapObject))
                .execute()
                .let { GeoResponse(it.body() ?: throw IOException("HTTP ${it.code()} ${it.message()}")) }
        }
    }
}
