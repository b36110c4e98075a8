// Part of the stand-in for the app's backend (see StubServer.kt): the routes of one area.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID

/**
 * The client's account: sign-in and sessions, profile, bonuses, addresses, favourites,
 * notifications, reminders and push registration. The SMS and Telegram services are stood in for:
 * the authorization answer carries the code that an SMS would bring, and a Telegram login is taken
 * as given. Every call but sign-in and push registration needs the session of a signed-in client.
 */
object AccountRoutes : Routes {

    /** One client and what the server keeps for it; [version] changes with each change. */
    private class Account(val client: JsonObject) {
        var version = StubServer.version
        val addresses = mutableListOf<JsonObject>()
        val favorites = linkedSetOf<String>()
        val bonuses = StubServer.seeded("bonuses").asJsonArray
        val notifications = StubServer.seeded("notifications").asJsonArray
        var reminder = false
    }

    /** Accounts by login: the phone, or the Telegram id. */
    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Account>()
    /** The code last sent to each phone. */
    private val codes = mutableMapOf<String, String>()
    /** Registered push tokens and the client each belongs to, if any. */
    private val pushTokens = mutableMapOf<String, Account?>()
    private var lastId = 0

    override fun register(server: StubServer) = with(server) {
        route("getAuthorization") { call ->
            val phone = call.param("phone") ?: throw HttpError(400, "No phone")
            data(mapOf("phone" to phone, "code" to (1000..9999).random().toString().also { codes[phone] = it }))
        }
        route("signIn") { call ->
            val login = when (call.action) {
                "signInByPhone" -> call.param("phone")?.takeIf { codes[it] != null && codes[it] == call.param("code") }
                    ?.also { codes.remove(it) } ?: throw HttpError(403, "Wrong code")
                "sign_in_by_telegram" -> "telegram:" + (call.param("id") ?: throw HttpError(400, "No Telegram id"))
                else -> throw HttpError(404, "Unknown sign-in method ${call.action}")
            }
            val account = accounts.getOrPut(login) { Account(JsonObject().apply { addProperty("id", "${++lastId}") }) }
            val session = UUID.randomUUID().toString().also { sessions[it] = account }
            JsonObject().apply { add("auth", JsonObject().apply { addProperty("sessionId", session) }) }
        }
        route("signOut") { call ->
            data((sessions.remove(call.header("Session-Id")) ?: throw notSignedIn()).client)
        }
        route("clientInfo") { call -> call.account().let { cachedAt(call, it) { data(it.client) } } }
        route("updateClient") { call ->
            if (call.action != "update") throw HttpError(404, "Unknown action ${call.action}")
            val account = call.account()
            listOf("name", "date_of_birth", "gender").forEach { key -> call.body[key]?.let { account.client.add(key, it) } }
            account.version++
            data(account.client)
        }
        route("clientBonusesInfo") { call -> call.account().let { cachedAt(call, it) { data(page(it.bonuses, call)) } } }
        route("getNotifications") { call -> call.account().let { cachedAt(call, it) { data(page(it.notifications, call)) } } }
        route("clientDelete") { call ->
            val account = call.account()
            listOf(accounts.values, sessions.values, pushTokens.values).forEach { it.removeIf { a -> a === account } }
            JsonObject()
        }
        route("clientDownload") { call ->
            call.account()
            if (call.param("email")?.contains('@') != true) throw HttpError(400, "No email")
            JsonObject()
        }
        route("getAddresses") { call -> call.account().let { cachedAt(call, it) { data(it.addresses) } } }
        route("postAddress") { call ->
            val account = call.account()
            val address = call.body.deepCopy().apply { remove("actionType") }
            when (call.action) {
                "add" -> account.addresses += address.apply { addProperty("id", ++lastId) }
                "edit" -> account.addresses.indexOfFirst { it["id"] == address["id"] }
                    .takeIf { it >= 0 }?.let { account.addresses[it] = address } ?: throw HttpError(404, "No such address")
                else -> throw HttpError(404, "Unknown action ${call.action}")
            }
            account.version++
            data(address)
        }
        route("deleteAddress") { call ->
            val account = call.account()
            if (!account.addresses.removeIf { it["id"].asString == call.param("address_id") }) {
                throw HttpError(404, "No address ${call.param("address_id")}")
            }
            account.version++
            data(account.addresses)
        }
        route("getFavoriteItems") { call -> data(call.account().favorites) }
        route("updateFavoriteItems") { call ->
            val account = call.account()
            val item = call.param("item_id") ?: throw HttpError(400, "No item")
            if (call.param("favorite") == "false") account.favorites -= item else account.favorites += item
            account.version++
            JsonObject()
        }
        route("reminderInit") { call -> call.account().reminder = true; JsonObject() }
        route("reminderDelete") { call ->
            val account = call.account()
            if (!account.reminder) throw HttpError(404, "No reminder")
            account.reminder = false
            JsonObject()
        }
        route("registerApplication") { call ->
            val token = call.param("token")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "No token")
            pushTokens[token] = sessions[call.header("Session-Id")]
            JsonObject()
        }
        route("unregisterApp") { call ->
            val account = call.account()
            if (!pushTokens.values.removeIf { it === account }) throw HttpError(404, "Nothing registered")
            JsonObject()
        }
    }

    private fun notSignedIn() = HttpError(401, "Not signed in")

    private fun Call.account() = sessions[header("Session-Id")] ?: throw notSignedIn()

    /** `{"cache": true}` when the request sends the account's version as its timestamp. */
    private fun cachedAt(call: Call, account: Account, answer: () -> JsonObject): JsonObject =
        if (call.param("timestamp")?.toLongOrNull() == account.version) JsonObject().apply { addProperty("cache", true) }
        else answer().apply { addProperty("timestamp", account.version) }

    /** Up to `limit` items after the one whose id is `last_receive_id` (from the first when none). */
    private fun page(items: JsonArray, call: Call): List<JsonElement> {
        val last = call.param("last_receive_id")
        return items.dropWhile { last != null && it.asJsonObject["id"].asString != last }
            .drop(if (last == null) 0 else 1)
            .take(call.param("limit")?.toIntOrNull() ?: items.size())
    }
}
