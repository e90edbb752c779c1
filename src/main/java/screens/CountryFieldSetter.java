package screens;

import com.android.wopl.ui.CountryActivity;
import com.google.gson.Gson;

import app.ads.VolleyRequestHelper;
import dao.ChannelDao;
import util.PlayerUtil;

/** Injector for {@link CountryActivity}'s own fields. */
public final class CountryFieldSetter {

    /**
     * The DI injector calls these. Each one fills a single field of the activity before the
     * activity reads it.
     */
    public static void setGson(CountryActivity activity, Gson gson) {
        activity.gson = gson;
    }

    public static void setPlayerUtil(CountryActivity activity, PlayerUtil playerUtil) {
        activity.playerUtil = playerUtil;
    }

    public static void setVolleyHelper(CountryActivity activity, VolleyRequestHelper volleyHelper) {
        activity.networkUtil = volleyHelper;
    }

    public static void setFavDao(CountryActivity activity, ChannelDao favDao) {
        activity.favDao = favDao;
    }
}
