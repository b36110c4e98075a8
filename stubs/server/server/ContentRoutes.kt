// Part of the stand-in for the app's backend (see StubServer.kt): the routes of one area.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * What the app reads: version check, time, translations, settings, locations, the menu, about,
 * documents, vacancies, promo codes, special offers, and the geocoder with its protocol.
 */
object ContentRoutes : Routes {

    override fun register(server: StubServer) = with(server) {
        route("checkVersionApp") { call ->
            val app = seed["app"].asJsonObject
            val current = call.param("current_version_app").orEmpty()
            data(mapOf(
                "latestVersion" to app["latestVersion"].asString,
                "needUpdate" to (compareVersions(current, app["latestVersion"].asString) < 0),
                "forceUpdate" to (compareVersions(current, app["minVersion"].asString) < 0),
            ))
        }
        route("getTime") { call ->
            val now = System.currentTimeMillis() / 1000
            data(mapOf("timestamp" to now, "difference" to now - (call.param("timestamp")?.toLongOrNull() ?: now)))
        }
        route("getTranslations") { call ->
            val file = seed["translations"].asJsonObject[call.param("file_id")]
                ?: throw HttpError(404, "No translation file ${call.param("file_id")}")
            cached(call) { data(file) }
        }
        route("getSettings") { call -> cached(call) { JsonObject().apply { add("settings", seeded("settings")) } } }
        route("getLocations") { call -> cached(call) { data(seeded("locations")) } }
        route("getBranchData") { call -> cached(call) { seeded("branch").asJsonObject } }
        route("getAbout") { call -> cached(call) { data(seeded("about")) } }
        route("getDocuments") { data(seeded("documents")) }
        route("getVacancies") { call -> cached(call) { data(seeded("vacancies")) } }
        route("getPromoOffer") { call ->
            val code = call.param("promo_code").orEmpty().trim()
            seed["promoCodes"].asJsonObject.entrySet().firstOrNull { it.key.equals(code, ignoreCase = true) }
                ?.let { data(it.value) } ?: error(404, "Unknown promo code")
        }
        route("checkSpecialOffers") { call ->
            if (call.action != "check") throw HttpError(404, "Unknown action ${call.action}")
            val running = seed["branch"].asJsonObject["specialOffers"].asJsonArray.map { it.asJsonObject["id"].asString }
            data(call.body["offers_ids"]?.asJsonArray?.map { it.asString }?.filter { it in running }.orEmpty())
        }
        route("getGeocodingProtocol") { call ->
            val protocol = seeded("geocoding").asJsonObject
            listOf("search" to "geoSearch", "reverse" to "geoReverse").forEach { (name, path) ->
                protocol[name].asJsonObject.addProperty("url", "http://${call.header("Host")}/$path")
            }
            data(protocol)
        }
        route("geoSearch") { call ->
            requireGeoHeaders(call, "search")
            val text = call.param("q").orEmpty()
            addresses().filter { "${it["display"].asString} ${it["description"].asString}".contains(text, ignoreCase = true) }
                .toJsonArray()
        }
        route("geoReverse") { call ->
            requireGeoHeaders(call, "reverse")
            val lat = call.param("lat")!!.toDouble()
            val lon = call.param("lon")!!.toDouble()
            listOfNotNull(addresses().minByOrNull {
                Math.pow(it["lat"].asDouble - lat, 2.0) + Math.pow(it["lon"].asDouble - lon, 2.0)
            }).toJsonArray()
        }
    }

    private fun StubServer.addresses() = seed["addresses"].asJsonArray.map { it.asJsonObject }

    /** The geocoder answers only requests that carry the headers that its protocol names. */
    private fun StubServer.requireGeoHeaders(call: Call, endpoint: String) =
        seed["geocoding"].asJsonObject[endpoint].asJsonObject["headers"].asJsonObject.entrySet().forEach { (name, value) ->
            if (call.header(name) != value.asString) throw HttpError(403, "Missing header $name")
        }

    private fun List<JsonObject>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it) } }

    /** "8.0.7" against "8.1.0", part by part. */
    private fun compareVersions(first: String, second: String): Int {
        val a = first.split('.').map { it.toIntOrNull() ?: 0 }
        val b = second.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(a.size, b.size)).map { (a.getOrNull(it) ?: 0).compareTo(b.getOrNull(it) ?: 0) }
            .firstOrNull { it != 0 } ?: 0
    }
}
