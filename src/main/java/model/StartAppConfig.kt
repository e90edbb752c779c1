package model

/**
 * The field has a default, so Kotlin adds a no-arg constructor and a missing id stays empty.
 */
data class StartAppConfig(
    val id: String = "",
)
