package player;

import grave.gem.diplomat.R;

/** The drawables HDPlayerView uses, over the app's R. */
public final class Drawables {
    /**
     * HDPlayerView reads these names. When a drawable is renamed in res, change only the
     * right-hand side; the left-hand names must stay.
     */
    public static final int ic_arrow_back = R.drawable.ic_arrow_back, item_background = R.drawable.item_background,
            ic_play = R.drawable.ic_play, ic_pause = R.drawable.ic_pause, ic_play_large = R.drawable.ic_play_large,
            ic_pause_large = R.drawable.ic_pause_large, ic_volume_off = R.drawable.ic_volume_off,
            ic_volume_on = R.drawable.ic_volume_on, ic_fullscreen_exit = R.drawable.ic_fullscreen_exit,
            ic_fullscreen = R.drawable.ic_fullscreen, ic_close = R.drawable.ic_close,
            ic_fit_screen = R.drawable.ic_fit_screen, ic_forward = R.drawable.ic_forward,
            ic_rewind = R.drawable.ic_rewind, ic_settings = R.drawable.ic_settings,
            panel_background = R.drawable.panel_background;
}
