package app.settings

import com.foodsoul.data.dto.geolocation.GeocodingProtocol

/**
 * The geocoding protocol that the server gave: where and how to search and reverse-geocode.
 */
object GeocodingSettings {

    /**
     * Held in memory only, so it is empty again after the process restarts.
     */
    var data: GeocodingProtocol? = null
        private set

    /**
     * Null when no protocol is kept or the protocol lacks that endpoint.
     */
    val searchUrl: String? get() = data?.search?.url
    val searchHeaders: Map<String, String>? get() = data?.search?.headers
    val reverseUrl: String? get() = data?.reverse?.url
    val reverseHeaders: Map<String, String>? get() = data?.reverse?.headers

    /**
     * Keeps a fetched protocol; a failed fetch (null) keeps the one before.
     */
    fun update(protocol: GeocodingProtocol?) {
        data = protocol ?: data
    }
}
