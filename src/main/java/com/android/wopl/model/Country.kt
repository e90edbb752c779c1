package com.android.wopl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ArrayAdapter shows each item's toString, so the spinners list titles; an empty title gives a
 * blank row.
 */
@Parcelize
data class Country(
    val id: Long = 0,
    val title: String = "",
    val logo: String? = null,
) : Parcelable {
    /** The spinners show the title. */
    override fun toString() = title
}
