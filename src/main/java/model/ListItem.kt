package model

/**
 * A row of the home lists: [type] 1 an expanded channel row, 2 a category row, 4 a text row (its
 * [title] is HTML), anything else a channel row.
 */
data class ListItem<T>(
    val type: Int,
    val title: String = "",
    val items: List<T> = emptyList(),
)
