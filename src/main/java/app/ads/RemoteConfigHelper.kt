package app.ads

import android.content.Context
import com.google.gson.Gson
import grave.gem.diplomat.R

/**
 * Builds the API's URLs. The base URL is the setting [R.string.api_base_url] (this machine's API
 * stand-in by default); the shared preference [KEY_BASE_URL] points it elsewhere.
 */
class RemoteConfigHelper(private val context: Context, private val gson: Gson) {

    /**
     * This is read on every call, so a changed KEY_BASE_URL applies to the next URL without a
     * restart.
     */
    private val baseUrl: String
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_BASE_URL, null) ?: context.getString(R.string.api_base_url)

    /**
     * 1: stream info, ending where the channel id is appended; 2: the catalogue; 3: a channel
     * report; 4: the POST of the "self" method.
     */
    fun buildUrl(endpoint: Int): String = baseUrl + when (endpoint) {
        1 -> "stream?id="
        2 -> "catalogue"
        3 -> "report"
        4 -> "self"
        else -> throw IllegalArgumentException("no endpoint $endpoint")
    }

    /** A logo's URL: absolute ones as they are, others under the API's images. */
    fun buildImageUrl(logo: String?): String = when {
        // An empty URL here makes bindImageUrl keep the placeholder.
        logo.isNullOrEmpty() -> ""
        logo.startsWith("http://") || logo.startsWith("https://") -> logo
        else -> "${baseUrl}images/$logo"
    }

    companion object {
        const val PREFS = "api"
        const val KEY_BASE_URL = "base_url"
    }
}
