/*
 * Uploads a feedback entry as a multipart request. The image file is decoded, passed through
 * ImageEncoder.prepareBitmap and encoded to bytes, then sent as the photo part alongside the text,
 * status and order id as plain-text parts.
 */
package app.api.command

import android.graphics.BitmapFactory
import app.api.ApiResponseHandler
import app.image.ImageEncoder
import com.foodsoul.data.dto.feedback.FeedBackType
import com.foodsoul.data.ws.response.SendFeedBackResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.Locale

class SendFeedBackWithPhotoCommand(
    private val text: String,
    private val status: FeedBackType,
    private val imageFile: File,
    private val orderId: String
) : ApiCommand<SendFeedBackResponse>(SendFeedBackResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): SendFeedBackResponse {
        val myBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        val bitmap = ImageEncoder.prepareBitmap(myBitmap, imageFile)
        val bytes = ImageEncoder.toByteArray(bitmap)

        val requestFile = RequestBody.create(MediaType.parse("image/*"), bytes)
        val body = MultipartBody.Part.createFormData("photo", imageFile.name, requestFile)
        val feedbackText = RequestBody.create(MediaType.parse("text/plain"), text)
        // The status is the lowercased enum name, with Locale.US so that the device locale's
        // casing rules cannot change it.
        val feedbackStatus = RequestBody.create(MediaType.parse("text/plain"), status.name.toLowerCase(Locale.US))
        val orderId = RequestBody.create(MediaType.parse("text/plain"), orderId)

        // Arguments go in the order text, status, order id, photo, which must match the
        // sendFeedBackWithPhoto parameters.
        val response = getApi()
            .sendFeedBackWithPhoto(feedbackText, feedbackStatus,orderId, body)
            .execute()

        return ApiResponseHandler.handleApiResponse(response, SendFeedBackResponse::class.java)
    }

}
