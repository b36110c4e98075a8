/*
 * Signs out and clears the stored session id, but only when the response carries data; a reply
 * without data leaves the session id stored.
 */
package app.api.command

import app.api.ApiResponseHandler
import app.settings.ClientStore
import com.foodsoul.data.ws.response.ClientResponse
import java.io.IOException

class SignOutCommand : ApiCommand<ClientResponse>(ClientResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): ClientResponse {
        val response = getApi()
            .signOut()
            .execute()

        val clientResponse = ApiResponseHandler.handleApiResponse(response, ClientResponse::class.java)
        if (clientResponse.data != null) {
            ClientStore.setSessionId(null)
        }
        return clientResponse
    }

}
