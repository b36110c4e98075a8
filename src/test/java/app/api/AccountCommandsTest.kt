/*
 * Account commands run against the stub server. Each test signs in with its own phone number, runs
 * commands, and checks both the parsed answer and what the server received through StubServer.last
 * (action, path, headers, body). ServerTestBase clears the stores before each test, so no session
 * carries over from one test to the next.
 */
package app.api

import app.ServerTestBase
import app.api.command.*
import app.cache.DataCache
import app.settings.ClientStore
import app.settings.SettingsPrefs
import com.foodsoul.data.dto.Gender
import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.ws.response.BranchDataResponse
import com.foodsoul.data.ws.response.DataResponse
import com.foodsoul.domain.exception.UnknownException
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.Test
import push.PushTokenProvider
import server.StubServer

class AccountCommandsTest : ServerTestBase() {

    /**
     * Numbers stay numeric JSON properties and anything else becomes a string; "id" to 42 gives
     * {"id":42}.
     */
    private fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (key, value) -> if (value is Number) addProperty(key, value) else addProperty(key, value.toString()) }
    }

    /** Asks for a code for this phone and signs in with it; returns the stored session. */
    private fun signIn(phone: String): String {
        // The authorization answer returns the code in its data, so the test reads it there
        // instead of knowing it in advance.
        val code = AuthorizationCommand(json("phone" to phone)).execute().data!!.asJsonObject["code"].asString
        SignInCommand(false, json("phone" to phone, "code" to code)).execute()
        return SettingsPrefs.getSessionId()!!
    }

    /**
     * Takes "id" of each array element as a string, keeping the server's order.
     */
    private fun ids(response: DataResponse) =
        response.data!!.asJsonArray.map { it.asJsonObject["id"].asString }

    @Test
    fun signInStoresTheSessionThatLaterCallsSendAndSignOutEndsIt() {
        // Before sign-in, address calls get 401. Code "0" is rejected and no session is stored.
        assertEquals(401, GetAddressesCommand().execute().error!!.code)
        assertTrue(SignInCommand(false, json("phone" to "+71", "code" to "0")).execute().isError)
        assertNull(SettingsPrefs.getSessionId())

        val session = signIn("+71")
        assertEquals("signInByPhone", StubServer.last!!.action)
        // After sign-in, the stored session goes out as the Session-Id header.
        ClientInfoCommand().execute()
        assertEquals(session, StubServer.last!!.header("Session-Id"))

        // Sign-out clears the stored session. Putting the old one back still gets 401, so the
        // server ended it too.
        assertNotNull(SignOutCommand().execute().data)
        assertNull(SettingsPrefs.getSessionId())
        SettingsPrefs.setSessionId(session)
        assertEquals(401, ClientInfoCommand().execute().error!!.code)

        // With true, the command uses the Telegram action instead of the phone action and stores a
        // different session.
        SignInCommand(true, json("id" to 42)).execute()
        assertEquals("sign_in_by_telegram", StubServer.last!!.action)
        val telegram = SettingsPrefs.getSessionId()
        assertNotEquals(session, telegram)
        assertTrue(ClientInfoCommand().execute().isSuccess)
        assertEquals(telegram, StubServer.last!!.header("Session-Id"))
    }

    @Test
    fun clientInfoStoresTheClientAndACacheAnswerKeepsIt() {
        signIn("+72")
        val id = ClientInfoCommand().execute().data!!.id!!
        assertEquals(id, ClientStore.getClientId())

        // Seeds the cache under "ClientCommand" plus the client id, at the server's current
        // version. The next call then comes back as a cache answer, and the stored client id
        // stays.
        DataCache.setBranchData("ClientCommand$id", BranchDataResponse(timestamp = StubServer.version))
        assertTrue(ClientInfoCommand().execute().isCache)
        assertEquals(id, ClientStore.getClientId())
    }

    @Test
    fun updateClientSendsBirthdayAndGenderOnlyWhenGivenAndStoresTheFreshClient() {
        signIn("+73")
        val updated = UpdateClientCommand("Anna", "1990-05-01", Gender.FEMALE).execute()
        assertEquals("update", StubServer.last!!.action)
        assertEquals("female", StubServer.last!!.body["gender"].asString)
        assertEquals("1990-05-01", StubServer.last!!.body["date_of_birth"].asString)
        assertEquals("Anna", updated.data!!.name)
        assertEquals(updated.data!!.id, ClientStore.getClientId())

        // An empty birthday and a null gender are left out of the body, so only "name" is sent.
        assertEquals("Anna K", UpdateClientCommand("Anna K", "", null).execute().data!!.name)
        assertEquals(setOf("name"), StubServer.last!!.body.keySet())
    }

    @Test
    fun bonusesAndNotificationsComeInPages() {
        signIn("+74")
        // Bonuses take (page size, cursor), newest first. With size 2 the ids are 3 and 2, and
        // cursor "2" gives 1. Notifications take (cursor, size): size 1 gives 3, and cursor "3"
        // gives 2 and 1.
        assertEquals(listOf("3", "2"), ids(ClientBonusesCommand(2, null).execute()))
        assertEquals(listOf("1"), ids(ClientBonusesCommand(2, "2").execute()))
        assertEquals(listOf("3"), ids(GetNotificationsCommand(null, 1).execute()))
        assertEquals(listOf("2", "1"), ids(GetNotificationsCommand("3", 5).execute()))
    }

    @Test
    fun clientDownloadTakesAnEmailAndClientDeleteEndsTheAccount() {
        signIn("+75")
        assertTrue(ClientDownloadCommand("anna@example.org").execute().isSuccess)
        assertEquals("anna@example.org", StubServer.last!!.body["email"].asString)
        // The email must look like an address; "anna" is rejected.
        assertTrue(ClientDownloadCommand("anna").execute().isError)

        assertTrue(ClientDeleteCommand().execute().isSuccess)
        // Once the account is deleted, its session gets 401.
        assertEquals(401, ClientInfoCommand().execute().error!!.code)
    }

    @Test
    fun addressesAreAddedEditedAndDeleted() {
        signIn("+76")
        val id = PostAddressCommand(Address("add", street = "Lenina, 1")).execute().data!!.asJsonObject["id"].asInt
        assertEquals("add", StubServer.last!!.action)
        PostAddressCommand(Address("edit", id, "Lenina, 2")).execute()
        // Editing an unknown id gives 404. The single remaining address shows that the edit
        // replaced the entry instead of adding one.
        assertEquals(404, PostAddressCommand(Address("edit", id + 1000, "Lenina, 3")).execute().error!!.code)
        val kept = GetAddressesCommand().execute().data!!.asJsonArray.single().asJsonObject
        assertEquals("Lenina, 2", kept["street"].asString)

        assertEquals(404, DeleteAddressCommand(id + 1000).execute().error!!.code)
        // Delete answers with the addresses that remain, here none.
        assertEquals(0, DeleteAddressCommand(id).execute().data!!.asJsonArray.size())
    }

    @Test
    fun favouritesAndReminders() {
        signIn("+77")
        UpdateFavoriteCommand(json("item_id" to 101)).execute()
        // The favourite id is sent as a number and comes back as a string.
        assertEquals(listOf("101"), FavoriteItemsCommand().execute().data!!.asJsonArray.map { it.asString })

        assertTrue(ReminderInitCommand().execute().isSuccess)
        assertTrue(ReminderDeleteCommand().execute().isSuccess)
        // A second delete finds nothing and gets 404.
        assertEquals(404, ReminderDeleteCommand().execute().error!!.code)
    }

    @Test
    fun registerAppUnregistersFirstOnlyWhenAskedAndStopsWhenThatFails() {
        signIn("+78")
        // A fresh client has nothing to unregister. The 404 surfaces as UnknownException with the
        // code as its message, and the last request is the unregister, so registration never went
        // out.
        val failed = assertThrows(UnknownException::class.java) { RegisterAppCommand(true).execute() }
        assertEquals("404", failed.message)
        assertEquals("unregisterApp", StubServer.last!!.path[0])

        assertTrue(RegisterAppCommand(false).execute().isSuccess)
        // The push token sent is PushTokenProvider's token.
        assertEquals(PushTokenProvider().token(), StubServer.last!!.body["token"].asString)
        // Once registered, unregister-first succeeds and then the register request goes out.
        assertTrue(RegisterAppCommand(true).execute().isSuccess)
        assertEquals("registerApplication", StubServer.last!!.path[0])

        assertTrue(RegisterDeviceCommand("device-token").execute().isSuccess)
        assertEquals("device-token", StubServer.last!!.body["token"].asString)
    }
}
