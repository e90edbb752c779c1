package media

import android.net.Uri
import player.DrmInfo

/** What a player needs to open a stream: its address, an extension that overrides the one in the address, the HTTP headers and the DRM. */
interface PlaybackMediaSource {
    val uri: Uri
    val extension: String?
    val headers: Map<String, String>
    val drm: DrmInfo?
}

/**
 * Only uri is required. By default there is no extension override, no headers and no DRM.
 */
class MediaSource(
    override val uri: Uri,
    override val extension: String? = null,
    override val headers: Map<String, String> = emptyMap(),
    override val drm: DrmInfo? = null,
) : PlaybackMediaSource
