package app.image

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Re-encodes a photo for upload: upright, at most [MAX_SIDE] pixels on its longer side, JPEG.
 */
object ImageEncoder {

    private const val MAX_SIDE = 1280
    private const val QUALITY = 85

    /**
     * Turns the decoded photo as its file's EXIF orientation says and scales it down; null when
     * the file could not be decoded.
     */
    fun prepareBitmap(bitmap: Bitmap?, file: File): Bitmap? {
        bitmap ?: return null
        // Mirrored or unknown orientations, and a missing tag (0), leave the photo as it is.
        val degrees = when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        // Never scales up. A 4000x3000 photo gets 1280/4000 = 0.32 and becomes 1280x960; an
        // 800x600 photo keeps scale 1.
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val matrix = Matrix().apply { postRotate(degrees); postScale(scale, scale) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The JPEG bytes of the prepared photo; empty when there is none.
     */
    fun toByteArray(bitmap: Bitmap?): ByteArray = ByteArrayOutputStream()
        .also { bitmap?.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        .toByteArray()
}
