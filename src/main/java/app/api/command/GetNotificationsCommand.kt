/*
 * Requests a page of notifications by sending timestamp, last_receive_id and limit as a JSON body,
 * and turns the response into a NotificationResponse with ApiResponseHandler.
 */
package app.api.command

import com.foodsoul.data.ws.response.NotificationResponse
import com.google.gson.JsonObject
import app.api.ApiResponseHandler

class GetNotificationsCommand(private val lastId:String?, private val limit:Int ) : ApiCommand<NotificationResponse>(NotificationResponse::class.java) {
    /**
     * The name joins lastId and limit with no separator, so a null lastId with limit 20 gives
     * GetNotificationsCommand_null20.
     */
    override fun getName(): String = "GetNotificationsCommand_$lastId$limit"

    override fun execute(): NotificationResponse {
        val body = JsonObject()
        body.addProperty("timestamp", timestamp)
        body.addProperty("last_receive_id", lastId)
        body.addProperty("limit", limit)
        val response = api.getNotifications(body).execute()
        return ApiResponseHandler.handleApiResponse(response, NotificationResponse::class.java)
    }
}
