package fragments;

import com.google.gson.Gson;

import app.ads.VolleyRequestHelper;
import dao.ChannelDao;
import util.PlayerUtil;

/** Injector for the own fields of the home tabs ({@link ChannelsFragment} and {@link FavouritesFragment}). */
public class FavouritesFieldSetter {

    /**
     * The DI injectors call these static setters. Each one fills a lateinit field that play,
     * toggleFavourite or the report dialog reads.
     */
    public static void setGson(ChannelsFragment fragment, Gson gson) {
        fragment.gson = gson;
    }

    public static void setFavDao(ChannelsFragment fragment, ChannelDao favDao) {
        fragment.favDao = favDao;
    }

    public static void setPlayerUtil(ChannelsFragment fragment, PlayerUtil playerUtil) {
        fragment.playerUtil = playerUtil;
    }

    public static void setVolleyHelper(ChannelsFragment fragment, VolleyRequestHelper volleyHelper) {
        fragment.networkUtil = volleyHelper;
    }
}
