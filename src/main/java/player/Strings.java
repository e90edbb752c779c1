package player;

import grave.gem.diplomat.R;

/** The strings HDPlayerView shows, over the app's R. */
public final class Strings {
    /**
     * HDPlayerView reads these names; a renamed string changes only the right-hand side.
     */
    public static final int track_default = R.string.track_default, video_tracks = R.string.video_tracks,
            audio_tracks = R.string.audio_tracks, speed_format = R.string.speed_format,
            playback_error = R.string.playback_error, time_format = R.string.time_format;
}
