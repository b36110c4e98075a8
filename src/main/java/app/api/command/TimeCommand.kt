/*
 * Fetches time data from the settings API. It sends the device's current clock in whole seconds,
 * not the inherited timestamp the other commands send.
 */
package app.api.command

import com.foodsoul.data.ws.response.TimeResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject
import java.util.Calendar

class TimeCommand : ApiCommand<TimeResponse>(TimeResponse::class.java) {

    override fun execute(): TimeResponse {
        // Integer division drops the milliseconds, for example 12345678 ms gives 12345.
        val currentTimeInSeconds = Calendar.getInstance().timeInMillis / 1000
        val params = JsonObject().apply { addProperty("timestamp", currentTimeInSeconds) }
        return ApiResponseHandler.handleApiResponse(
            getSettingsApi().getTime(params).execute(), TimeResponse::class.java
        )
    }
}
