package player;

import grave.gem.diplomat.R;

/** The view ids HDPlayerView looks up, over the app's R. */
public final class Ids {
    /**
     * HDPlayerView finds its views by these ids, so its layouts must keep every one. The left-hand
     * names are what it reads and must not change.
     */
    public static final int content_frame = R.id.content_frame, loading = R.id.loading, data_usage = R.id.data_usage,
            error = R.id.error, controls_placeholder = R.id.controls_placeholder,
            overlay_placeholder = R.id.overlay_placeholder, track_panel = R.id.track_panel,
            cast_container = R.id.cast_container, title = R.id.title, duration = R.id.duration,
            position = R.id.position, seek_bar = R.id.seek_bar, close_button = R.id.close_button,
            fullscreen_button = R.id.fullscreen_button, mute_button = R.id.mute_button,
            settings_button = R.id.settings_button, play_pause_button = R.id.play_pause_button,
            center_play_pause_button = R.id.center_play_pause_button, forward_button = R.id.forward_button,
            rewind_button = R.id.rewind_button, fit_screen_button = R.id.fit_screen_button,
            drag_handle = R.id.drag_handle, extra_controls = R.id.extra_controls, info = R.id.info,
            volume_panel = R.id.volume_panel, volume_progress = R.id.volume_progress,
            brightness_panel = R.id.brightness_panel, brightness_progress = R.id.brightness_progress;
}
