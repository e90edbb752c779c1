package player;

import grave.gem.diplomat.R;

/** The layouts HDPlayerView inflates, over the app's R. */
public final class Layouts {
    /**
     * The three layouts HDPlayerView inflates; their views must carry the ids listed in Ids.
     */
    public static final int player_view = R.layout.player_view, player_controls = R.layout.player_controls,
            player_overlay = R.layout.player_overlay;
}
