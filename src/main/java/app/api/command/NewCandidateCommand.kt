/*
 * Submits a job application for a vacancy as a multipart request. Each text field is wrapped in
 * its own RequestBody part, and the photo file is decoded, prepared and re-encoded into an image
 * part. All parts are built eagerly inside execute, so the bitmap work runs on the calling thread
 * before the call is sent. The reply is parsed as NewCandidateResponse.
 */
package app.api.command

import android.graphics.BitmapFactory
import com.foodsoul.data.dto.PhoneInfo
import com.foodsoul.data.ws.response.NewCandidateResponse
import app.image.ImageEncoder
import app.api.ApiResponseHandler
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class NewCandidateCommand(
    private val vacancyId: String,
    private val imageFile: File,
    private val name: String,
    private val phone: PhoneInfo,
    private val dateOfBirth: String,
    private val gender: String,
    private val education: String,
    private val email: String,
    private val message: String,
    private val isTelegram: Boolean,
    private val isWhatsapp: Boolean,
    private val isViber: Boolean,
    private val isFacebook: Boolean
) :
    ApiCommand<NewCandidateResponse>(
        NewCandidateResponse::class.java
    ) {
    /**
     * Each messenger flag is sent as the string "1" for true and "0" for false. phone.formatId and
     * phone.number go as toString values with a form-urlencoded media type, unlike the plain-text
     * fields.
     */
    override fun execute() = getApi().newCandidate(
        vacancyId = RequestBody.create(MediaType.parse("text/plain"), vacancyId),
        name = RequestBody.create(MediaType.parse("text/plain"), name),
        code = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), phone.formatId.toString()),
        phone = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), phone.number.toString()),
        email = RequestBody.create(MediaType.parse("text/plain"), email),
        comment = RequestBody.create(MediaType.parse("text/plain"), message),
        telegram = RequestBody.create(MediaType.parse("text/plain"), if (isTelegram) "1" else "0"),
        whatsapp = RequestBody.create(MediaType.parse("text/plain"), if (isWhatsapp) "1" else "0"),
        viber = RequestBody.create(MediaType.parse("text/plain"), if (isViber) "1" else "0"),
        facebook = RequestBody.create(MediaType.parse("text/plain"), if (isFacebook) "1" else "0"),
        birthday = RequestBody.create(MediaType.parse("text/plain"), dateOfBirth),
        sex = RequestBody.create(MediaType.parse("text/plain"), gender),
        education = RequestBody.create(MediaType.parse("text/plain"), education),
        photo = imageFile.let {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded. The file
            // itself is also passed to prepareBitmap together with the bitmap.
            val bitmap = BitmapFactory.decodeFile(it.absolutePath)
            val bytes = ImageEncoder.toByteArray(ImageEncoder.prepareBitmap(bitmap, it))
            val req = RequestBody.create(MediaType.parse("image/*"), bytes)
            // The part is named photo and keeps the file's own name, so the server receives the
            // same name as on disk.
            return@let MultipartBody.Part.createFormData("photo", it.name, req)
        }
    )
            .let { call ->
                val response = call.execute()
                return@let ApiResponseHandler.handleApiResponse(
                    response,
                    NewCandidateResponse::class.java
                )
            }
}
