package app.api

import app.resources.getString
import app.settings.SettingsPrefs
import com.foodsoul.data.ws.response.BaseResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.FoodSoul.ApatityRokNRolly.R
import settings.IdentityPrefs

/**
 * Builds the API client for the chosen server and turns its answers into response objects.
 */
object ApiResponseHandler {

    private val gson = Gson()
    private var retrofit: Retrofit? = null

    /**
     * The parsed answer; an HTTP error or an unreadable body gives an answer with its error set.
     */
    fun <T : BaseResponse> handleApiResponse(response: Response<JsonElement>, type: Class<T>): T {
        // An HTTP error has no body, so the error body is parsed instead. An unreadable error body
        // gives null.
        val json = response.body() ?: runCatching {
            gson.fromJson(response.errorBody()?.string(), JsonObject::class.java)
        }.getOrNull()
        val parsed = runCatching { gson.fromJson(json, type) }.getOrNull()
        // A successful answer is kept as parsed. A failed one is kept only when the server put its
        // own error in it.
        if (parsed != null && (response.isSuccessful || parsed.error != null)) return parsed
        // Otherwise an error is built. A 404 gives code 404 with the HTTP message; an OK but
        // unparsable body gives code 200 and "Unreadable answer".
        val error = JsonObject().apply {
            addProperty("code", response.code())
            addProperty("message", if (response.isSuccessful) "Unreadable answer" else response.message())
        }
        return gson.fromJson(JsonObject().apply { add("error", error) }, type)
    }

    /**
     * Synchronized with reset, so two threads never build two clients at once.
     */
    @Synchronized
    fun <A> create(type: Class<A>): A = (retrofit ?: build().also { retrofit = it }).create(type)

    /**
     * Drops the client, so the next command is built for the server that the settings pick.
     */
    @Synchronized
    fun reset() {
        retrofit = null
    }

    private fun build(): Retrofit {
        val url = if (SettingsPrefs.isTestServer) R.string.test_server_url else R.string.server_url
        // The headers are read for each request, so a new session, chain or country applies
        // without reset. Only a change of server needs reset.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply {
                SettingsPrefs.getSessionId()?.let { header("Session-Id", it) }
                header("Chain-Id", IdentityPrefs.getChainId(true).toString())
                header("Country-Code", IdentityPrefs.getCountryCode())
            }.build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(url.getString())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
