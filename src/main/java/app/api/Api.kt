/*
 * Declares Retrofit endpoints for the app's server, its settings calls and the geocoder.
 * ApiResponseHandler.create turns each interface into a client bound to the server URL that the
 * settings pick. That client's interceptor adds Session-Id, Chain-Id and Country-Code headers to
 * every request. Commands run the returned Call and pass the Response to handleApiResponse, which
 * parses the JsonElement into their response class. Nothing is sent until the Call is executed,
 * and a Call can be executed only once.
 */
package app.api

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The app's server: each method is a POST to the path of its name.
 */
interface Api {
    /**
     * The Gson converter writes JsonObject bodies as they stand, and every answer comes back as a
     * raw JsonElement for handleApiResponse to type.
     */
    @POST("checkVersionApp") fun checkVersionApp(@Body params: JsonObject): Call<JsonElement>
    @POST("getAuthorization") fun getAuthorization(@Body request: JsonObject): Call<JsonElement>
    @POST("getBranchData") fun getBranchData(@Body request: JsonObject): Call<JsonElement>
    @POST("cancelOrder") fun cancelOrder(@Body requestParams: JsonObject): Call<JsonElement>
    /**
     * Retrofit URL-encodes action into the single path segment after checkSpecialOffers/, as with
     * the other path parameters below, so a slash in it does not add a segment.
     */
    @POST("checkSpecialOffers/{action}")
    fun checkSpecialOffers(@Path("action") action: String, @Body params: JsonObject): Call<JsonElement>
    @POST("checkTransaction") fun checkTransaction(@Body params: JsonObject): Call<JsonElement>
    @POST("clientBonusesInfo") fun clientBonusesInfo(@Body params: JsonObject): Call<JsonElement>
    @POST("clientDelete") fun clientDelete(): Call<JsonElement>
    @POST("clientDownload") fun clientDownload(@Body body: JsonObject): Call<JsonElement>
    @POST("clientInfo") fun clientInfo(@Body params: JsonObject): Call<JsonElement>
    @POST("deleteAddress") fun deleteAddress(@Body params: JsonObject): Call<JsonElement>
    @POST("getDocuments") fun getDocuments(): Call<JsonElement>
    @POST("getFavoriteItems") fun getFavoriteItems(): Call<JsonElement>
    @POST("getAbout") fun getAbout(@Body params: JsonObject): Call<JsonElement>
    @POST("getAddresses") fun getAddresses(@Body params: JsonObject): Call<JsonElement>
    @POST("getChat") fun getChat(@Body request: JsonObject): Call<JsonElement>
    @POST("getFeedBacks") fun getFeedBacks(@Body request: JsonObject): Call<JsonElement>
    @POST("getGeocodingProtocol") fun getGeocodingProtocol(): Call<JsonElement>
    @POST("getNotifications") fun getNotifications(@Body body: JsonObject): Call<JsonElement>
    @POST("getOrdersFeedback") fun getOrdersFeedback(): Call<JsonElement>
    @POST("updateOrderHistory") fun updateOrderHistory(@Body body: JsonObject): Call<JsonElement>
    @POST("getOrderLocation") fun getOrderLocation(@Body body: JsonObject): Call<JsonElement>
    /**
     * The body is the Gson form of MessageStatusBody, an object with one messageIds array.
     */
    @POST("messageStatuses") fun messageStatuses(@Body messageIds: MessageStatusBody): Call<JsonElement>
    @POST("getOrderHistory") fun getOrderHistory(@Body params: JsonObject): Call<JsonElement>
    /**
     * Gson writes the Address fields, actionType included, as the JSON body, while action goes
     * into the path, so the caller sets the two separately.
     */
    @POST("postAddress/{action}")
    fun postAddress(@Path("action") action: String, @Body address: Address): Call<JsonElement>
    @POST("getPromoOffer") fun getPromoOffer(@Body params: JsonObject): Call<JsonElement>
    @POST("registerApplication") fun registerApplication(@Body params: JsonObject): Call<JsonElement>
    @POST("unregisterApp") fun unregisterApp(): Call<JsonElement>
    @POST("reminderDelete") fun reminderDelete(): Call<JsonElement>
    @POST("reminderInit") fun reminderInit(): Call<JsonElement>
    @POST("sendComplaint") fun sendComplaint(@Body params: JsonObject): Call<JsonElement>
    @POST("sendFeedBack") fun sendFeedBack(@Body params: JsonObject): Call<JsonElement>
    @POST("sendMessage") fun sendMessage(@Body request: JsonObject): Call<JsonElement>
    @POST("sendOrder") fun sendOrder(@Body request: JsonObject): Call<JsonElement>
    @POST("sendWebOrder/{action}")
    fun sendWebOrder(@Path("action") action: String, @Body request: JsonObject): Call<JsonElement>
    @POST("signIn/{method}")
    fun signIn(@Path("method") methodName: String, @Body request: JsonObject): Call<JsonElement>
    @POST("signOut") fun signOut(): Call<JsonElement>
    @POST("updateClient/{action}")
    fun updateClient(@Path("action") action: String, @Body body: JsonObject): Call<JsonElement>
    @POST("updateFavoriteItems") fun updateFavoriteItems(@Body body: JsonObject): Call<JsonElement>
    @POST("getVacancies") fun getVacancies(@Body params: JsonObject): Call<JsonElement>

    /**
     * A multipart form: each named RequestBody becomes a part under that name, and photo, a
     * MultipartBody.Part, carries its own part headers.
     */
    @Multipart
    @POST("sendFeedBackWithPhoto")
    fun sendFeedBackWithPhoto(
        @Part("text") text: RequestBody,
        @Part("status") status: RequestBody,
        @Part("orderId") orderId: RequestBody,
        @Part photo: MultipartBody.Part,
    ): Call<JsonElement>

    @Multipart
    @POST("sendImage")
    fun sendImage(@Part("name") name: RequestBody, @Part image: MultipartBody.Part): Call<JsonElement>

    /**
     * Each text field is sent as its own named part next to the photo part; no parameter is
     * nullable, so the caller builds a part even for a blank field.
     */
    @Multipart
    @POST("newCandidate")
    fun newCandidate(
        @Part("vacancyId") vacancyId: RequestBody,
        @Part("name") name: RequestBody,
        @Part("code") code: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("email") email: RequestBody,
        @Part("comment") comment: RequestBody,
        @Part("telegram") telegram: RequestBody,
        @Part("whatsapp") whatsapp: RequestBody,
        @Part("viber") viber: RequestBody,
        @Part("facebook") facebook: RequestBody,
        @Part("birthday") birthday: RequestBody,
        @Part("sex") sex: RequestBody,
        @Part("education") education: RequestBody,
        @Part photo: MultipartBody.Part,
    ): Call<JsonElement>
}

/**
 * The app's settings server, the same host as [Api].
 */
interface SettingsApi {
    /**
     * Built by the same ApiResponseHandler client as Api, so these calls carry the same
     * interceptor headers.
     */
    @POST("getSettings") fun getSettings(@Body params: JsonObject): Call<JsonElement>
    @POST("getTime") fun getTime(@Body params: JsonObject): Call<JsonElement>
    @POST("getTranslations") fun getTranslations(@Body params: JsonObject): Call<JsonElement>
    @POST("getLocations") fun getLocations(@Body body: JsonObject): Call<JsonElement>
}

/**
 * The geocoder at the full URL that the geocoding protocol names: GET sends the query as URL
 * parameters, POST as a JSON body.
 */
interface GeoApi {
    @GET
    fun get(
        @Url url: String?,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>?,
    ): Call<JsonElement>

    /**
     * Gson writes the map as a flat JSON object of string values.
     */
    @POST
    fun post(
        @Url url: String?,
        @HeaderMap headers: Map<String, String>?,
        @Body body: Map<String, String>,
    ): Call<JsonElement>
}
