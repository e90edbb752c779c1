package model

/**
 * Every field has a default, so a missing field stays empty and testMode stays false.
 */
data class UnityConfig(
    val unityGameId: String = "",
    val testMode: Boolean = false,
    val unityInterstitial: String = "",
    val unityBanner: String = "",
)
