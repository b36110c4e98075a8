package util

import com.google.gson.JsonObject

/**
 * A geocoding query as name-value pairs: URL parameters for GET, a JSON body for POST.
 */
object RequestBodyFactory {

    /**
     * Strings and numbers go bare and anything else as JSON text. For example,
     * {"q":"Lenina","limit":5,"box":[1,2]} gives q=Lenina, limit=5, box=[1,2].
     */
    fun create(json: JsonObject): Map<String, String> =
        json.entrySet().associate { (name, value) ->
            name to if (value.isJsonPrimitive) value.asString else value.toString()
        }
}
