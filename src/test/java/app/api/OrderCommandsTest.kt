/*
 * Runs the order, feedback, chat and upload commands against the server from ServerTestBase, and
 * reads the server's own records through OrderRoutes when a command's answer does not show the
 * result. Before each test, newClient sets a fresh random session id, so orders and feedback from
 * other tests stay out of this test's pages and lists. The JSON helpers unwrap with non-null
 * assertions, so a missing body fails with a NullPointerException rather than an assertion
 * message. Photos are written as PNG into a temporary folder, and the test then checks that the
 * server holds a JPEG of the same width.
 */
package app.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ServerTestBase
import app.api.command.*
import app.feedback.UserType
import app.settings.SettingsPrefs
import com.foodsoul.data.dto.PhoneInfo
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.dto.feedback.FeedBackType
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import server.OrderRoutes
import java.io.File
import java.util.UUID

class OrderCommandsTest : ServerTestBase() {

    /**
     * JUnit creates the folder before each test and deletes it afterwards, so photo files never
     * outlive the test that wrote them.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** Each test is its own client, so what other tests left on the server stays out of its way. */
    @Before
    fun newClient() = SettingsPrefs.setSessionId(UUID.randomUUID().toString())

    /**
     * The non-null assertion makes an absent data element fail the test at once instead of passing
     * null further on.
     */
    private val JsonElement?.obj get() = this!!.asJsonObject
    /**
     * Keeps the array's order, so comparisons against these lists also check the order in which
     * the server pages.
     */
    private fun JsonElement?.ids() = this!!.asJsonArray.map { it.asJsonObject["id"].asString }
    /**
     * Sends an empty request unless one is given and returns only the new order's id, read from
     * the answer's "id" field.
     */
    private fun sendOrder(request: JsonObject = JsonObject()) = SendOrderCommand(request).execute().data.obj["id"].asString

    /** A small PNG: the uploads must send it re-encoded as JPEG. */
    private fun photo(name: String) = File(folder.root, name).apply {
        // The bitmap is 4 by 3 pixels. The width of 4 is what assertJpegPhoto checks after the
        // server has the image.
        outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun assertJpegPhoto(bytes: ByteArray?) {
        // Every JPEG starts with the bytes FF D8. Masking with 0xFF turns the signed bytes -1 and
        // -40 into 255 and 216, so they compare equal to the listed ints.
        assertEquals(listOf(0xFF, 0xD8), bytes!!.take(2).map { it.toInt() and 0xFF })
        // Decoding the bytes and finding width 4 shows that the picture itself came through, not
        // just a JPEG header.
        assertEquals(4, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    }

    /**
     * The test makes three orders: the first by SendOrderCommand with an address, the second as a
     * web order, and the third as a plain order. History then pages them newest first.
     */
    @Test
    fun ordersAreKeptLocatedPagedAndCancelledOnce() {
        val address = JsonObject().apply { addProperty("street", "Lenina street, 1") }
        val first = sendOrder(JsonObject().apply { add("address", address) })
        // The sent address must come back unchanged from two places: under "request" in the order
        // history entry, and at the top level of the location answer.
        assertEquals(address, GetOrderHistoryCommand(first).execute().data.obj["request"].obj["address"])
        assertEquals(address, GetOrderLocationCommand(first).execute().data.obj["address"])

        // The payment key "googlepay" comes back as the name "Google Pay", and a new web order's
        // transaction starts as "pending".
        val web = SendWebOrderCommand("googlepay", JsonObject()).execute().data.obj
        assertEquals("Google Pay", web["payment"].asString)
        val second = web["id"].asString
        assertEquals("pending", CheckTransactionCommand(second).execute().data.obj["status"].asString)
        assertEquals(404, SendWebOrderCommand("barter", JsonObject()).execute().error!!.code)

        val third = sendOrder()
        // With no cursor and a page of 2, history returns the two newest orders, third then
        // second. Passing the second order as the cursor returns what comes after it, which is
        // only the first.
        assertEquals(listOf(third, second), OrderHistoryCommand(null, 2).execute().data.ids())
        assertEquals(listOf(first), OrderHistoryCommand(second, 2).execute().data.ids())

        // A cancel changes the transaction status to "cancelled". Cancelling the same order again
        // gives 409, and the unknown id "0" gives 404.
        assertTrue(CancelOrderCommand(second).execute().isSuccess)
        assertEquals("cancelled", CheckTransactionCommand(second).execute().data.obj["status"].asString)
        assertEquals(409, CancelOrderCommand(second).execute().error!!.code)
        assertEquals(404, CancelOrderCommand("0").execute().error!!.code)
    }

    @Test
    fun feedbackClosesTheOrderKeepsThePhotoAndTakesComplaints() {
        val first = sendOrder()
        val second = sendOrder()
        // Orders still waiting for feedback are listed oldest first. The list is empty once both
        // orders have had feedback.
        assertEquals(listOf(first, second), GetOrderFeedbackCommand().execute().data.ids())
        assertTrue(SendFeedBackCommand("Hot and fast", FeedBackType.GOOD, first).execute().isSuccess)
        assertTrue(SendFeedBackWithPhotoCommand("Crushed box", FeedBackType.BAD, photo("box.png"), second).execute().isSuccess)
        assertEquals(listOf<String>(), GetOrderFeedbackCommand().execute().data.ids())
        // The last kept feedback is the one with the photo. Its status is the lower-case "bad"
        // from FeedBackType.BAD.
        val kept = OrderRoutes.feedBacks.last()
        assertEquals(listOf(second, "Crushed box", "bad"), listOf(kept.orderId, kept.text, kept.status))
        assertJpegPhoto(kept.photo)
        assertEquals(404, SendFeedBackCommand("?", FeedBackType.GOOD, "0").execute().error!!.code)

        // FEEDBACK_USER returns only this client's two entries. They are compared as a set, so
        // their order is not tested here.
        val own = GetFeedBacksCommand(UserType.FEEDBACK_USER, 10, null).execute().feedBacks!!
        assertEquals(setOf("Hot and fast", "Crushed box"), own.map { it.text }.toSet())
        // The server pages in the order that feedback came; the command sorts it newest first.
        assertEquals(listOf("2", "1", "3"), GetFeedBacksCommand(UserType.FEEDBACK_ALL, 3, null).execute().feedBacks!!.map { it.id })
        // With cursor "2" and a limit of 1, the page holds only the single entry "3".
        assertEquals(listOf("3"), GetFeedBacksCommand(UserType.FEEDBACK_ALL, 1, "2").execute().feedBacks!!.map { it.id })

        // A complaint takes a numeric feedback id and is added to that feedback's complaints. The
        // id 0 matches nothing and gives 404.
        assertTrue(SendComplaintCommand(2, "Rude answer").execute().isSuccess)
        assertTrue("Rude answer" in OrderRoutes.feedBacks.first { it.id == "2" }.complaints)
        assertEquals(404, SendComplaintCommand(0, "?").execute().error!!.code)
    }

    @Test
    fun chatMessagesAndTheirStatuses() {
        val message = JsonObject().apply { addProperty("text", "Where is my order?") }
        assertTrue(SendMessageCommand(message).execute().isSuccess)
        val chat = GetChatCommand(JsonObject()).execute().data!!.asJsonArray
        assertEquals(listOf("Where is my order?"), chat.map { it.asJsonObject["text"].asString })
        val id = chat[0].asJsonObject["id"].asString
        // The request asks for the real id and the unknown "0". The answer holds only the real id,
        // mapped to "delivered", and the unknown id is left out rather than causing an error.
        val statuses = MessageStatusesCommand(MessageStatusBody(listOf(id, "0"))).execute().data.obj
        assertEquals(JsonObject().apply { addProperty(id, "delivered") }, statuses)
    }

    @Test
    fun uploadsKeepTheImageAndEveryCandidateField() {
        assertTrue(SendImageCommand(photo("logo.png")).execute().isSuccess)
        // The server keeps uploaded images by their file name.
        assertJpegPhoto(OrderRoutes.images["logo.png"])

        // The lambda sends the same candidate for any vacancy. Its four booleans arrive as "1" or
        // "0" for telegram, whatsapp, viber and facebook, in that order.
        val candidate = { vacancy: String ->
            NewCandidateCommand(vacancy, photo("me.png"), "Anna", PhoneInfo(7, "9001234567"), "2000-01-31", "FEMALE",
                "College", "anna@example.com", "Evenings only", true, false, true, false).execute()
        }
        assertTrue(candidate("2").isSuccess)
        // The last candidate is a map from multipart part names to parts. Text fields are read
        // through text, and the photo through fileName and bytes.
        val parts = OrderRoutes.candidates.last()
        // Every part except the photo is compared as text. The phone code 7 from PhoneInfo arrives
        // as its own "code" part, separate from the number.
        assertEquals(mapOf("vacancyId" to "2", "name" to "Anna", "code" to "7", "phone" to "9001234567",
            "email" to "anna@example.com", "comment" to "Evenings only", "telegram" to "1", "whatsapp" to "0",
            "viber" to "1", "facebook" to "0", "birthday" to "2000-01-31", "sex" to "FEMALE", "education" to "College"),
            parts.filterKeys { it != "photo" }.mapValues { it.value.text })
        // The photo part keeps the original name "me.png" even though its bytes are JPEG.
        assertEquals("me.png", parts["photo"]!!.fileName)
        assertJpegPhoto(parts["photo"]!!.bytes)
        // The vacancy "99" matches nothing on the server, so the whole upload is refused with 404.
        assertEquals(404, candidate("99").error!!.code)
    }
}
