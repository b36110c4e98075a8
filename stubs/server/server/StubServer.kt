// Stand-in for the app's backend: a small server on this machine (JDK HttpServer and Gson) that
// keeps its state in memory, seeded from stubs/server/seed.json. It listens on the ports of the two
// server URL resources (src/main/res/values/urls.xml), production and test alike.
package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * One request as a route sees it.
 */
class Call(private val exchange: HttpExchange) {
    /** The port that the request reached: tells the production server from the test server. */
    val port: Int = exchange.localAddress.port
    val path: List<String> = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
    /** The path segment after the route's name: an action or method that the caller passed. */
    val action: String? get() = path.getOrNull(1)
    val bytes: ByteArray = exchange.requestBody.readBytes()
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
        .filter { '=' in it }
        .associate { it.substringBefore('=').decode() to it.substringAfter('=').decode() }
    val body: JsonObject by lazy {
        runCatching { JsonParser().parse(String(bytes)).asJsonObject }.getOrNull() ?: JsonObject()
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** A value from the JSON body or, failing that, from the URL query. */
    fun param(name: String): String? =
        body[name]?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            ?: query[name]

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")
}

/** Answers the request with this HTTP status and an `error` body. */
class HttpError(val code: Int, message: String) : Exception(message)

/**
 * A group of routes. Every object in this package whose name ends in `Routes` and that implements
 * this is registered when the server starts, so each area keeps its routes in its own file.
 */
interface Routes {
    fun register(server: StubServer)
}

object StubServer {

    val gson = Gson()
    val seed: JsonObject = JsonParser().parse(File("stubs/server/seed.json").readText()).asJsonObject
    /** The version of the seeded data: a request that sends it as its timestamp gets "cache". */
    val version: Long = seed["version"].asLong

    /** The last request served, for tests. */
    @Volatile
    var last: Call? = null
        private set

    private val routes = mutableMapOf<String, (Call) -> JsonElement>()
    private var servers = emptyList<HttpServer>()

    /** Serves `/<name>` and `/<name>/<action>`. */
    fun route(name: String, handler: (Call) -> JsonElement) {
        routes[name] = handler
    }

    /** Starts both servers once; later calls do nothing. */
    @Synchronized
    fun start() {
        if (servers.isNotEmpty()) return
        File(StubServer::class.java.getResource("StubServer.class")!!.toURI()).parentFile.list()!!
            .filter { it.endsWith("Routes.class") && it != "Routes.class" }
            .map { Class.forName("server." + it.removeSuffix(".class")).getField("INSTANCE").get(null) }
            .forEach { (it as? Routes)?.register(this) }
        val urls = File("src/main/res/values/urls.xml").readText()
        servers = Regex(":(\\d+)/<").findAll(urls).map { it.groupValues[1].toInt() }.toList().map { port ->
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
        }
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        var status = 200
        val answer = try {
            val call = Call(exchange).also { last = it }
            val handler = routes[call.path.firstOrNull()] ?: throw HttpError(404, "No route for ${exchange.requestURI.path}")
            handler(call)
        } catch (e: HttpError) {
            status = e.code
            error(e.code, e.message)
        } catch (e: Exception) {
            status = 500
            error(500, e.toString())
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun error(code: Int, message: String?): JsonObject = JsonObject().apply {
        add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
    }

    fun data(value: Any?): JsonObject = JsonObject().apply { add("data", gson.toJsonTree(value)) }

    /** A copy of a seeded area. */
    fun seeded(name: String): JsonElement = seed[name].deepCopy()

    /**
     * `{"cache": true}` when the request sends the data's version as its timestamp, else the
     * answer with that version as its timestamp.
     */
    fun cached(call: Call, answer: () -> JsonObject): JsonObject =
        if (call.param("timestamp")?.toLongOrNull() == version) JsonObject().apply { addProperty("cache", true) }
        else answer().apply { addProperty("timestamp", version) }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("Stub server: ${servers.map { it.address.port }}")
    }
}
