/*
 * Requests a page of feedback, with limit and lastId as paging fields plus a timestamp and
 * audience type, and returns the reply sorted by FeedBackDateComparator.
 */
package app.api.command

import app.api.ApiResponseHandler
import app.feedback.UserType
import com.foodsoul.data.dto.feedback.FeedbackFor
import com.foodsoul.data.ws.response.FeedBackResponse
import com.google.gson.JsonObject
import java.io.IOException

class GetFeedBacksCommand(
    private val userType: UserType,
    private val limit: Int,
    private val lastId: String?
) : ApiCommand<FeedBackResponse>(FeedBackResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): FeedBackResponse {
        val request = JsonObject().apply {
            addProperty("limit", limit)
            // With a null lastId, Gson writes a JSON null for last_receive_id rather than leaving
            // the field out.
            addProperty("last_receive_id", lastId)
            addProperty("timestamp", getTimestamp())
            // FEEDBACK_USER asks only for client feedback; every other UserType asks for all.
            addProperty("type", if (userType === UserType.FEEDBACK_USER) FeedbackFor.CLIENT.lowerName else FeedbackFor.ALL.lowerName)
        }

        val response = getApi()
            .getFeedBacks(request)
            .execute()

        val feedBackResponse = ApiResponseHandler.handleApiResponse(response, FeedBackResponse::class.java)
        sortFeedBacks(feedBackResponse)
        return feedBackResponse
    }

    private fun sortFeedBacks(response: FeedBackResponse) {
        val feedBacks = response.feedBacks
        // A null or empty list is left as it came, so sorting never replaces it.
        if (feedBacks.isNullOrEmpty()) {
            return
        }
        response.feedBacks = feedBacks.sortedWith(FeedBackDateComparator())
    }

    public override fun getCacheKey(): String {
        // Fields are concatenated without separators; e.g. limit 20 and a null lastId end the key
        // in "20null".
        return "GetFeedBacksCommand_" + userType + limit + lastId
    }

}
