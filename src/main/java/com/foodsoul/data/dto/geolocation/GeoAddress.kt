package com.foodsoul.data.dto.geolocation

/**
 * Missing coordinates become 0.0, which cannot be told apart from a real point at 0,0.
 */
class GeoAddress(
    val display: String = "",
    val description: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
)

enum class HttpMethod {
    GET,
    POST,
}

/**
 * Where and how the app geocodes: one endpoint for search by text, one for reverse lookup.
 */
class GeocodingProtocol(val search: Endpoint? = null, val reverse: Endpoint? = null) {
    class Endpoint(
        val url: String? = null,
        val method: HttpMethod? = null,
        val headers: Map<String, String>? = null,
    )
}
