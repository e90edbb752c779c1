package api

import com.google.gson.annotations.SerializedName

/**
 * The stream endpoint's answer as AudioService reads it: [status] "ok" with the link and the
 * headers to play it with. [Data.headers] is a token that TokenDecoder turns into Base64 JSON.
 */
data class StreamResponse(
    val status: String = "",
    val data: Data = Data(),
) {
    /**
     * Every field has a default, so Kotlin gives Data a no-argument constructor. Keys missing from
     * the JSON then stay empty strings.
     */
    data class Data(
        @SerializedName("ua") val userAgent: String = "",
        @SerializedName("ref") val referer: String = "",
        @SerializedName("h") val headers: String = "",
        @SerializedName("link") val url: String = "",
    )
}
