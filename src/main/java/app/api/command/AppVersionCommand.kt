/*
 * Asks the server whether this build is current. It sends the device's Android SDK level and a
 * fixed app version string in one JSON body, and returns the reply parsed as VersionAppResponse by
 * ApiResponseHandler.
 */
package app.api.command

import android.os.Build
import com.foodsoul.data.ws.response.VersionAppResponse
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class AppVersionCommand : ApiCommand<VersionAppResponse>(VersionAppResponse::class.java) {

    override fun execute(): VersionAppResponse {
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        val params = JsonObject().apply {
            addProperty("current_version_os", sdkVersion)
            addProperty("current_version_app", "8.0.7")
        }
        return ApiResponseHandler.handleApiResponse(
            getApi().checkVersionApp(params).execute(),
            VersionAppResponse::class.java
        )
    }
}
