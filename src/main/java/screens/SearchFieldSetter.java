package screens;

import com.android.wopl.ui.SearchActivity;
import com.google.gson.Gson;

import app.ads.VolleyRequestHelper;
import dao.ChannelDao;
import util.PlayerUtil;

/** Injector for {@link SearchActivity}'s own fields. */
public final class SearchFieldSetter {

    /**
     * The DI injector calls these. Each one fills a single field of the activity before the
     * activity reads it.
     */
    public static void setGson(SearchActivity activity, Gson gson) {
        activity.gson = gson;
    }

    public static void setPlayerUtil(SearchActivity activity, PlayerUtil playerUtil) {
        activity.playerUtil = playerUtil;
    }

    public static void setVolleyHelper(SearchActivity activity, VolleyRequestHelper volleyHelper) {
        activity.networkUtil = volleyHelper;
    }

    public static void setFavDao(SearchActivity activity, ChannelDao favDao) {
        activity.favDao = favDao;
    }
}
