package com.foodsoul.data.ws.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * An answer of the server: `{"error": {...}}` on failure, `{"cache": true}` when the data that the
 * app keeps is still current.
 */
open class BaseResponse {
    /**
     * Null on success. isError and isSuccess read only this field, so a cache answer counts as a
     * success too.
     */
    val error: ApiError? = null

    @SerializedName("cache")
    val isCache: Boolean = false

    val isError: Boolean get() = error != null
    val isSuccess: Boolean get() = error == null
}

/**
 * Fields the answer leaves out keep these defaults: code 0, message null.
 */
class ApiError(val code: Int = 0, val message: String? = null)

/**
 * An answer that carries fetched data as it came.
 */
open class DataResponse : BaseResponse() {
    val data: JsonElement? = null
}
