package com.android.wopl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ArrayAdapter shows each item's toString, so the spinners list titles.
 */
@Parcelize
data class Category(
    val id: Long = 0,
    val title: String = "",
    val type: String = "",
    val logo: String? = null,
    val color: String = "#607D8B",
) : Parcelable {
    /** The spinners show the title. */
    override fun toString() = title
}
