package model

/**
 * Every field has a default, so Kotlin adds a no-arg constructor and a field missing from the JSON
 * keeps its default.
 */
data class AdMobConfig(
    val interstitial: String = "",
    val banner: String = "",
)
