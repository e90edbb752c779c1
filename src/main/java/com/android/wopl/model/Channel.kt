package com.android.wopl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A TV ("t"), radio ("r") or video ("v") channel of the catalogue. [quality] is a JSON array of
 * the quality names the stream offers; [status] "yes" lists it, "hide" keeps it out of the lists.
 */
@Parcelize
data class Channel(
    val id: Long = 0,
    val title: String? = null,
    val description: String? = null,
    val logo: String? = null,
    val quality: String = "[]",
    val type: String = "",
    val catId: Long = 0,
    val catTitle: String? = null,
    val couId: Long = 0,
    val couTitle: String? = null,
    val status: String = "yes",
) : Parcelable
