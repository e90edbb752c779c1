package screens;

import com.android.wopl.ui.CategoryActivity;
import com.google.gson.Gson;

import app.ads.VolleyRequestHelper;
import dao.ChannelDao;
import util.PlayerUtil;

/** Injector for {@link CategoryActivity}'s own fields. */
public final class CategoryFieldSetter {

    /**
     * The DI injector calls these. Each one fills a single field of the activity before the
     * activity reads it.
     */
    public static void setGson(CategoryActivity activity, Gson gson) {
        activity.gson = gson;
    }

    public static void setPlayerUtil(CategoryActivity activity, PlayerUtil playerUtil) {
        activity.playerUtil = playerUtil;
    }

    public static void setVolleyHelper(CategoryActivity activity, VolleyRequestHelper volleyHelper) {
        activity.networkUtil = volleyHelper;
    }

    public static void setFavDao(CategoryActivity activity, ChannelDao favDao) {
        activity.favDao = favDao;
    }
}
