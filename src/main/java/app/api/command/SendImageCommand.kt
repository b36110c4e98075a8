/*
 * Uploads one image file: it is decoded, prepared by ImageEncoder and encoded to bytes. The bytes
 * are sent as the image part under the file's name, and that name is sent again as a separate
 * plain-text part.
 */
package app.api.command

import android.graphics.BitmapFactory
import app.api.ApiResponseHandler
import app.image.ImageEncoder
import com.foodsoul.data.ws.response.SuccessResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

class SendImageCommand(
    private val imageFile: File
) : ApiCommand<SuccessResponse>(SuccessResponse::class.java) {

    @Throws(IOException::class)
    override fun execute(): SuccessResponse {
        val myBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        val bitmap = ImageEncoder.prepareBitmap(myBitmap, imageFile)
        val bytes = ImageEncoder.toByteArray(bitmap)

        val requestFile = RequestBody.create(MediaType.parse("image/*"), bytes)
        val body = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)
        val name = RequestBody.create(MediaType.parse("text/plain"), imageFile.name)
        val response = getApi()
            .sendImage(name, body)
            .execute()
        return ApiResponseHandler.handleApiResponse(response, SuccessResponse::class.java)
    }

}
