// Part of the stand-in for the app's backend (see StubServer.kt): the routes of one area.
package server

import com.google.gson.JsonObject

/**
 * Orders (plain and web with a transaction), their history, location and cancelling, feedback
 * with complaints, the chat with message statuses, and the uploads (images and job candidates).
 * A client is its Session-Id header; without one, requests share the anonymous client.
 */
object OrderRoutes : Routes {

    /** An order as the app sent it, with what the server adds. */
    class Order(@Transient val client: String, val id: String, val request: JsonObject, val payment: String? = null) {
        var status = "accepted"
        val transaction: Transaction? = payment?.let { Transaction("t$id") }
        @Transient var feedbackSent = false
    }

    class Transaction(val id: String, var status: String = "pending")

    class FeedBack(
        @Transient val client: String?, val id: String, val orderId: String?, val text: String, val status: String,
        val date: Long, @Transient val photo: ByteArray? = null,
    ) {
        @Transient val complaints = mutableListOf<String>()
    }

    class Message(@Transient val client: String, val id: String, val text: String, val date: Long) {
        var status = "delivered"
    }

    /** One part of a multipart body: its file name (null for a plain field) and its bytes. */
    class Part(val fileName: String?, val bytes: ByteArray) {
        val text get() = String(bytes, Charsets.UTF_8)
    }

    val orders = mutableListOf<Order>()
    val feedBacks = mutableListOf<FeedBack>()
    val messages = mutableListOf<Message>()
    val images = mutableMapOf<String, ByteArray>()
    val candidates = mutableListOf<Map<String, Part>>()
    private var lastId = 100

    override fun register(server: StubServer) = with(server) {
        seed["feedbacks"].asJsonArray.map { it.asJsonObject }.forEach {
            feedBacks += FeedBack(null, it["id"].asString, null, it["text"].asString, it["status"].asString, it["date"].asLong)
        }
        route("sendOrder") { call -> data(Order(call.client, nextId(), call.body).also { orders += it }) }
        route("sendWebOrder") { call ->
            val payment = seed["branch"].asJsonObject["regionalSettings"].asJsonObject["payments"].asJsonArray
                .map { it.asJsonObject["name"].asString }
                .firstOrNull { it.replace(" ", "").equals(call.action, ignoreCase = true) }
                ?: throw HttpError(404, "Unknown payment method ${call.action}")
            data(Order(call.client, nextId(), call.body, payment).also { orders += it })
        }
        route("checkTransaction") { call ->
            val order = order(call)
            data(order.transaction ?: throw HttpError(404, "Order ${order.id} has no transaction"))
        }
        route("cancelOrder") { call ->
            val order = order(call)
            if (order.status == "cancelled") throw HttpError(409, "Order ${order.id} is already cancelled")
            order.status = "cancelled"
            order.transaction?.status = "cancelled"
            data(order)
        }
        route("getOrderHistory") { call -> data(orders.filter { it.client == call.client }.reversed().page(call) { it.id }) }
        route("updateOrderHistory") { call -> data(order(call)) }
        route("getOrderLocation") { call ->
            val order = order(call)
            data(mapOf("order_id" to order.id, "status" to order.status, "address" to order.request["address"]))
        }
        route("getOrdersFeedback") { call ->
            data(orders.filter { it.client == call.client && it.status != "cancelled" && !it.feedbackSent })
        }
        route("sendFeedBack") { call ->
            feedBack(call, call.param("order_id"), call.param("text"), call.param("status"), null)
        }
        route("sendFeedBackWithPhoto") { call ->
            val parts = call.parts()
            feedBack(call, parts["orderId"]?.text, parts["text"]?.text, parts["status"]?.text,
                parts["photo"]?.bytes ?: throw HttpError(400, "No photo"))
        }
        route("getFeedBacks") { call ->
            val own = call.param("type") == "client"
            JsonObject().apply {
                add("feedBacks", gson.toJsonTree(feedBacks.filter { !own || it.client == call.client }.page(call) { it.id }))
            }
        }
        route("sendComplaint") { call ->
            val id = call.param("feedback_id")
            val feedBack = feedBacks.firstOrNull { it.id == id } ?: throw HttpError(404, "Unknown feedback $id")
            feedBack.complaints += call.param("message").orEmpty()
            JsonObject()
        }
        route("getChat") { call -> data(messages.filter { it.client == call.client }) }
        route("sendMessage") { call ->
            val text = call.param("text") ?: throw HttpError(400, "No text")
            data(Message(call.client, nextId(), text, now()).also { messages += it })
        }
        route("messageStatuses") { call ->
            val ids = call.body["messageIds"]?.asJsonArray?.map { it.asString }.orEmpty()
            data(messages.filter { it.client == call.client && it.id in ids }.associate { it.id to it.status })
        }
        route("sendImage") { call ->
            val parts = call.parts()
            val name = parts["name"]?.text ?: throw HttpError(400, "No name")
            images[name] = parts["image"]?.bytes ?: throw HttpError(400, "No image")
            JsonObject()
        }
        route("newCandidate") { call ->
            val parts = call.parts()
            val vacancy = parts["vacancyId"]?.text
            if (seed["vacancies"].asJsonArray.none { it.asJsonObject["id"].asString == vacancy }) {
                throw HttpError(404, "Unknown vacancy $vacancy")
            }
            if (parts["photo"] == null) throw HttpError(400, "No photo")
            candidates += parts
            JsonObject()
        }
    }

    private val Call.client get() = header("Session-Id").orEmpty()

    private fun nextId() = (++lastId).toString()

    private fun now() = System.currentTimeMillis() / 1000

    /** The client's order named by `order_id`. */
    private fun order(call: Call): Order {
        val id = call.param("order_id")
        return orders.firstOrNull { it.id == id && it.client == call.client } ?: throw HttpError(404, "Unknown order $id")
    }

    /** Keeps feedback on one of the client's orders, which then no longer waits for it. */
    private fun StubServer.feedBack(call: Call, orderId: String?, text: String?, status: String?, photo: ByteArray?): JsonObject {
        val order = orders.firstOrNull { it.id == orderId && it.client == call.client }
            ?: throw HttpError(404, "Unknown order $orderId")
        if (text == null || status == null) throw HttpError(400, "No text or status")
        order.feedbackSent = true
        return data(FeedBack(call.client, nextId(), order.id, text, status, now(), photo).also { feedBacks += it })
    }

    /** The items after the one with `last_receive_id` (all when none is sent), at most `limit`. */
    private fun <T> List<T>.page(call: Call, id: (T) -> String): List<T> {
        val last = call.param("last_receive_id")
        val rest = if (last == null) this else dropWhile { id(it) != last }.drop(1)
        return rest.take(call.param("limit")?.toIntOrNull() ?: rest.size)
    }

    /** The parts of a multipart body by name. */
    private fun Call.parts(): Map<String, Part> {
        val boundary = header("Content-Type")?.substringAfter("boundary=", "")
            ?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "Not a multipart body")
        return String(bytes, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).associate { raw ->
            val head = raw.substringBefore("\r\n\r\n")
            Regex(" name=\"(.*?)\"").find(head)!!.groupValues[1] to Part(
                Regex(" filename=\"(.*?)\"").find(head)?.groupValues?.get(1),
                raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1),
            )
        }
    }
}
