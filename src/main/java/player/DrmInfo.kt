package player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A stream's DRM: the licence server's URL and the headers its requests carry. */
@Parcelize
data class DrmInfo(
    val licenseUrl: String,
    val requestProperties: HashMap<String, String>,
) : Parcelable
