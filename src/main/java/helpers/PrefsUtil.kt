package helpers

import android.content.Context
import com.google.gson.Gson
import data.AppResponse

/**
 * The app's stored state: the catalogue last loaded from the API, and the two player settings.
 */
class PrefsUtil(context: Context, private val gson: Gson) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun saveResponse(json: String) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        prefs.edit().putString(KEY_RESPONSE, json).apply()
    }

    /** The kept catalogue, or null when none was loaded or it does not parse. */
    fun getResponse(): AppResponse? = try {
        // The JSON is parsed again on every call, so each caller gets its own AppResponse.
        prefs.getString(KEY_RESPONSE, null)?.let { gson.fromJson(it, AppResponse::class.java) }
    } catch (e: Exception) {
        null
    }

    /** The kept catalogue, read for its app info and ad configs. */
    val cachedConfig: AppResponse? get() = getResponse()

    /**
     * Both settings read false until something writes them.
     */
    fun isDataUsageEnabled(): Boolean = prefs.getBoolean(KEY_DATA_USAGE, false)

    fun isForceLowestEnabled(): Boolean = prefs.getBoolean(KEY_FORCE_LOWEST, false)

    companion object {
        /** The settings screen writes the player settings here too. */
        const val PREFS = "app_prefs"
        // Renaming a key loses the value already stored under the old name.
        const val KEY_RESPONSE = "response"
        const val KEY_DATA_USAGE = "data_usage"
        const val KEY_FORCE_LOWEST = "force_lowest"
    }
}
