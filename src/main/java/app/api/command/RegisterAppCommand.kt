/*
 * Registers the device's push token with the server and, when asked, unregisters the app first.
 * The unregister step must succeed before the token is read and posted.
 */
package app.api.command

import com.foodsoul.data.ws.response.SendStaticResponse
import com.foodsoul.data.ws.response.UnregisterAppResponse
import com.foodsoul.domain.exception.UnknownException
import com.google.gson.JsonObject
import app.api.ApiResponseHandler
import push.PushTokenProvider

class RegisterAppCommand(
    private val unregisterApplication: Boolean
) : ApiCommand<SendStaticResponse>(SendStaticResponse::class.java) {

    /**
     * The push token is fetched only after unregisterApp returns, so a failure there throws and
     * skips registration entirely.
     */
    override fun execute() = unregisterApp()
        .let { registerPushToken(PushTokenProvider().token()) }

    private fun registerPushToken(pushToken: String) = JsonObject().apply {
        addProperty("token", pushToken)
    }.let { body ->
        getApi().registerApplication(body)
            .execute()
            .let { response ->
                ApiResponseHandler.handleApiResponse(
                    response,
                    SendStaticResponse::class.java
                )
            }

    }

    private fun unregisterApp() {
        if (unregisterApplication) {
            getApi().unregisterApp()
                .execute()
                .let { call ->
                    ApiResponseHandler.handleApiResponse(
                        call,
                        UnregisterAppResponse::class.java
                    )
                }
                .also {
                    // A failed unregister throws UnknownException with the error code as text, or
                    // "0" when the error or its code is null.
                    if (!it.isSuccess) throw UnknownException(it.error?.code?.toString() ?: "0")
                }
        }
    }
}
