/*
 * Requests the documents list with no parameters and returns the body ApiResponseHandler extracts
 * as a DocumentsResponse; this command defines no cache key.
 */
package app.api.command

import app.api.ApiResponseHandler
import com.foodsoul.data.ws.response.DocumentsResponse
import java.io.IOException

class DocumentsCommand : ApiCommand<DocumentsResponse>(DocumentsResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): DocumentsResponse {
        val response = getApi()
            .getDocuments()
            .execute()
        return ApiResponseHandler.handleApiResponse(response, DocumentsResponse::class.java)
    }

}
