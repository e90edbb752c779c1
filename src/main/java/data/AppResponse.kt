package data

import com.android.wopl.model.Category
import com.android.wopl.model.Channel
import com.android.wopl.model.Country
import model.AdMobConfig
import model.AppInfo
import model.StartAppConfig
import model.UnityConfig

/**
 * The catalogue the API serves and PrefsUtil keeps. [ads] names the ad provider ("admob",
 * "startapp" or "unity") whose config follows; [message] is shown once until it changes.
 */
data class AppResponse(
    val channels: List<Channel> = emptyList(),
    val categories: List<Category> = emptyList(),
    val countries: List<Country> = emptyList(),
    val message: String? = null,
    val appInfo: AppInfo? = null,
    val ads: String? = null,
    val adMob: AdMobConfig? = null,
    val startApp: StartAppConfig? = null,
    val unity: UnityConfig? = null,
)
