package model

/**
 * Every field has a default, so Kotlin adds a no-arg constructor and a field missing from the JSON
 * keeps its default.
 */
data class AppInfo(
    val shareText: String = "",
    val facebookId: String = "",
    val appUrl: String = "",
)
