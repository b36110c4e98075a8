/*
 * Sends a profile update under the "update" action and, on a reply that is neither cached nor an
 * error, stores the returned client in ClientStore.
 */
package app.api.command

import app.api.ApiResponseHandler
import app.settings.ClientStore
import com.foodsoul.data.dto.Gender
import com.foodsoul.data.ws.response.ClientResponse
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Locale

class UpdateClientCommand(
    private val name: String,
    private val birthday: String?,
    private val gender: Gender?
) : ApiCommand<ClientResponse>(ClientResponse::class.java) {

    /**
     * Built once on first use. A null or empty birthday and a null gender are left out of the JSON
     * rather than sent empty, and the gender goes out as its lowercased name.
     */
    private val body by lazy {
        JsonObject().apply {
            addProperty("name", name)
            if (!birthday.isNullOrEmpty()) {
                addProperty("date_of_birth", birthday)
            }
            gender?.let { addProperty("gender", it.name.toLowerCase(Locale.US)) }
        }
    }

    @Throws(IOException::class)
    override fun execute(): ClientResponse {
        val response = getApi()
            .updateClient("update", body)
            .execute()

        val clientResponse = ApiResponseHandler.handleApiResponse(response, ClientResponse::class.java)
        // Cached or error replies leave the stored client as it was.
        if (!clientResponse.isCache && !clientResponse.isError) {
            ClientStore.setClient(clientResponse.data)
        }
        return clientResponse
    }

}
