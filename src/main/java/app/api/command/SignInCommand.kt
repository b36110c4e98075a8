/*
 * Signs in by Telegram or by phone, depending on isTelegram, then stores any returned session id
 * in ClientStore before returning the response.
 */
package app.api.command

import app.api.ApiResponseHandler
import app.settings.ClientStore
import com.foodsoul.data.ws.response.AuthResponse
import com.google.gson.JsonObject
import java.io.IOException

class SignInCommand(
    private val isTelegram: Boolean,
    private val request: JsonObject
) : ApiCommand<AuthResponse>(AuthResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): AuthResponse {
        val methodName = if (isTelegram) "sign_in_by_telegram" else "signInByPhone"
        val response = getApi().signIn(methodName, request).execute()
        val authResponse = ApiResponseHandler.handleApiResponse(response, AuthResponse::class.java)
        // A missing auth block or session id leaves the stored session untouched rather than
        // clearing it.
        authResponse.auth?.sessionId?.let { sessionId -> ClientStore.setSessionId(sessionId) }
        return authResponse
    }

}
