/*
 * Typed shapes of the server's answers. Every class here except GeoResponse extends BaseResponse,
 * so callers check isError and isCache the same way on any answer. A few classes carry parsed
 * objects such as the menu, the settings or the client. Subclasses of DataResponse keep their
 * payload as a raw JsonElement that the caller reads as an object or an array. Bare BaseResponse
 * subclasses carry only the error or cache status.
 */
package com.foodsoul.data.ws.response

import com.foodsoul.data.dto.Client
import com.foodsoul.data.dto.foods.BranchData
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.Label
import com.foodsoul.data.dto.feedback.FeedBack
import com.foodsoul.data.dto.geolocation.GeocodingProtocol
import com.foodsoul.data.dto.settings.AnalyticsSettings
import com.foodsoul.data.dto.settings.OptionsSettings
import com.foodsoul.data.dto.settings.RegionalSettings
import com.foodsoul.data.dto.settings.ThemeSettings
import com.google.gson.JsonElement

/**
 * The menu of a branch; [timestamp] is the version of the data on the server.
 */
class BranchDataResponse(
    val data: BranchData? = null,
    val labels: List<Label>? = null,
    val regionalSettings: RegionalSettings? = null,
    val specialOffers: List<JsonElement>? = null,
    val timestamp: Long = 0,
) : BaseResponse() {
    /** Every dish of every category, in menu order. */
    fun getItems(): List<Food>? = data?.categoryFoods?.flatMap { it.foods.orEmpty() }
}

/**
 * The three settings parts sit under "settings" in the answer; each stays null when the answer
 * leaves it out.
 */
class SettingsResponse(val settings: Settings? = null) : BaseResponse() {
    class Settings(
        val theme: ThemeSettings? = null,
        val analyticsSettings: AnalyticsSettings? = null,
        val options: OptionsSettings? = null,
    )
}

/**
 * The new session id comes under "auth" and stays null when absent.
 */
class AuthResponse(val auth: Auth? = null) : BaseResponse() {
    class Auth(val sessionId: String? = null)
}

/**
 * The client under "data"; the tests read its id and name.
 */
class ClientResponse(val data: Client? = null) : BaseResponse()

/**
 * A var, so the parsed list can be replaced after parsing.
 */
class FeedBackResponse(var feedBacks: List<FeedBack>? = null) : BaseResponse()

class GeocodingProtocolResponse(val data: GeocodingProtocol? = null) : BaseResponse()

/** The geocoder's answer as it came. */
class GeoResponse(val data: JsonElement)

/**
 * These hand the caller a raw JsonElement payload. For example, the tests read TimeResponse's data
 * as an object with "timestamp" and LocationsResponse's data as an array.
 */
class AboutResponse : DataResponse()
class AddressesResponse : DataResponse()
class AuthorizationResponse : DataResponse()
class ClientBonusesResponse : DataResponse()
class DocumentsResponse : DataResponse()
class FavoriteResponse : DataResponse()
class GetChatResponse : DataResponse()
class GetPromoOfferResponse : DataResponse()
class LocationsResponse : DataResponse()
class MessageStatusesResponse : DataResponse()
class NotificationResponse : DataResponse()
class OffersIdsResponse : DataResponse()
class OrderFeedBackResponse : DataResponse()
class OrderHistoryResponse : DataResponse()
class OrderLocationResponse : DataResponse()
class SendAddressResponse : DataResponse()
class SendOrderResponse : DataResponse()
class SendWebOrderResponse : DataResponse()
class TimeResponse : DataResponse()
class TranslateResponse : DataResponse()
class VacanciesResponse : DataResponse()
class VersionAppResponse : DataResponse()

/**
 * These answers carry no payload, only the error or cache status; callers check isSuccess or
 * isError.
 */
class CancelOrderResponse : BaseResponse()
class NewCandidateResponse : BaseResponse()
class SendFeedBackResponse : BaseResponse()
class SendStaticResponse : BaseResponse()
class SuccessResponse : BaseResponse()
class UnregisterAppResponse : BaseResponse()
class UpdateFavoriteResponse : BaseResponse()
