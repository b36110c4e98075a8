/*
 * Checks network behaviour shared by all commands: the headers sent, the switch to the test
 * server, how HTTP errors come back, and geocoding that follows the fetched protocol.
 */
package app.api

import app.ServerTestBase
import app.api.command.CheckSpecialOffersCommand
import app.api.command.GeoRequestCommand
import app.api.command.GetGeocodingProtocolCommand
import app.api.command.TimeCommand
import app.resources.getString
import app.settings.GeocodingSettings
import app.settings.SettingsPrefs
import com.foodsoul.data.dto.geolocation.HttpMethod
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.Test
import ru.FoodSoul.ApatityRokNRolly.R
import server.StubServer
import java.net.URI

class NetworkTest : ServerTestBase() {

    /**
     * The port of a URL string resource, which tells the two servers apart.
     */
    private fun port(url: Int) = URI(url.getString()).port

    @Test
    fun everyRequestCarriesTheClientAndTheSwitchReachesTheTestServer() {
        // The session id, chain id "1" and country "ru" go out as headers with every request.
        SettingsPrefs.setSessionId("session-1")
        TimeCommand().execute()
        assertEquals(port(R.string.server_url), StubServer.last!!.port)
        assertEquals("session-1", StubServer.last!!.header("Session-Id"))
        assertEquals("1", StubServer.last!!.header("Chain-Id"))
        assertEquals("ru", StubServer.last!!.header("Country-Code"))

        // Turning the test server on has no effect until ApiResponseHandler.reset(), so the client
        // keeps the address it first took.
        SettingsPrefs.setTestServer(true)
        TimeCommand().execute()
        assertEquals(port(R.string.server_url), StubServer.last!!.port)
        ApiResponseHandler.reset()
        TimeCommand().execute()
        assertEquals(port(R.string.test_server_url), StubServer.last!!.port)
    }

    @Test
    fun anHttpErrorComesBackAsAnError() {
        // A 404 comes back as an answer with an error code, not as a thrown exception.
        val response = CheckSpecialOffersCommand("unknown", listOf("5")).execute()
        assertTrue(response.isError)
        assertEquals(404, response.error!!.code)
    }

    @Test
    fun geocodingFollowsTheFetchedProtocol() {
        // The fetched protocol fills GeocodingSettings. Search uses GET, so "q" travels in the URL
        // query.
        GetGeocodingProtocolCommand().execute()
        assertEquals(HttpMethod.GET, GeocodingSettings.data!!.search!!.method)
        val query = JsonObject().apply { addProperty("q", "lenina") }

        val found = GeoRequestCommand.search(query).execute().data.asJsonArray
        assertEquals(2, found.size())
        assertEquals("lenina", StubServer.last!!.query["q"])

        // The same query sent by POST puts "q" in the body and returns the same results.
        val posted = GeoRequestCommand(GeocodingSettings.searchUrl, JsonObject(), GeocodingSettings.searchHeaders, query, HttpMethod.POST)
            .execute().data.asJsonArray
        assertEquals(found, posted)
        assertEquals("lenina", StubServer.last!!.body["q"].asString)

        // Reverse lookup from a lat/lon point returns the nearest address first.
        val point = JsonObject().apply { addProperty("lat", 67.61); addProperty("lon", 33.67) }
        val nearest = GeoRequestCommand.reverse(point).execute().data.asJsonArray
        assertEquals("Lenina street, 12", nearest[0].asJsonObject["display"].asString)
    }
}
