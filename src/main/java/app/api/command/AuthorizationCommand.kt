/*
 * Posts the caller's JSON request to the authorization endpoint and returns the body
 * ApiResponseHandler extracts as an AuthorizationResponse, with no cache key or side effects of
 * its own.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.AuthorizationResponse
import com.google.gson.JsonObject
import java.io.IOException

class AuthorizationCommand(
    private val request: JsonObject
) : ApiCommand<AuthorizationResponse>(AuthorizationResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): AuthorizationResponse {
        val response = getApi()
            .getAuthorization(request)
            .execute()
        return ApiResponseHandler.handleApiResponse(response, AuthorizationResponse::class.java)
    }

}
