package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.android.wopl.model.Channel;
import com.google.gson.Gson;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.util.Arrays;
import java.util.Map;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

  private AppCompatActivity activity;
  private PrefsUtil appData;

  @Before
  public void setUp() {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    controller.get().setTheme(R.style.AppTheme);
    activity = controller.setup().get();
    appData = new PrefsUtil(activity, new Gson());
  }

  @Test
  public void qualityAndOptionsDialogsReportTheChosenIndex() {
    int[] chosen = {-1, -1};
    DialogHelper.INSTANCE.showQualityDialog(activity, Arrays.asList("SD", "HD", "FHD"), i -> {
      chosen[0] = i;
      return Unit.INSTANCE;
    });
    ShadowAlertDialog qualities = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("[SD, HD, FHD]", Arrays.toString(qualities.getItems()));
    qualities.clickOnItem(2);
    assertEquals(2, chosen[0]);

    DialogHelper.INSTANCE.showChannelOptions(activity, "News 24",
        new String[] {"Add to favourites", "Report"}, i -> {
          chosen[1] = i;
          return Unit.INSTANCE;
        });
    ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("News 24", options.getTitle().toString());
    options.clickOnItem(1);
    assertEquals(1, chosen[1]);
  }

  @Test
  public void isOnlineFollowsTheActiveNetworkAndCanPlayAlsoNeedsACatalogue() {
    ShadowConnectivityManager cm =
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    assertTrue(DialogHelper.INSTANCE.isOnline(activity, appData));
    assertFalse("no catalogue yet", AppController.canPlay(activity, appData));
    appData.saveResponse("{\"channels\":[]}");
    assertTrue(AppController.canPlay(activity, appData));

    cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    assertFalse(DialogHelper.INSTANCE.isOnline(activity, appData));
    cm.setActiveNetworkInfo(null);
    assertFalse(DialogHelper.INSTANCE.isOnline(activity, appData));
    assertFalse(AppController.canPlay(activity, appData));
  }

  @Test
  public void catalogueMessageShowsOnceUntilItChanges() {
    DialogHelper.INSTANCE.showMessageIfNew(activity, appData);
    assertNull("no catalogue, no dialog", ShadowAlertDialog.getLatestAlertDialog());

    appData.saveResponse("{\"message\":\"New channels added\"}");
    DialogHelper.INSTANCE.showMessageIfNew(activity, appData);
    DialogHelper.INSTANCE.showMessageIfNew(activity, appData);
    assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    assertEquals("New channels added",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    appData.saveResponse("{\"message\":\"Server moved\"}");
    DialogHelper.INSTANCE.showMessageIfNew(activity, appData);
    assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    assertEquals("Server moved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void playerBarShowsTheRadioAndItsStopStopsAudioService() {
    RemoteConfigHelper urlUtil = new RemoteConfigHelper(activity, new Gson());
    ViewGroup content = activity.findViewById(android.R.id.content);
    Channel jazz = new Channel(7, "Jazz FM", null, null, "[]", "r", 0, null, 0, null, "yes");
    DialogHelper.INSTANCE.showPlayerState(activity, urlUtil, jazz);
    View bar = content.findViewWithTag("player_state");
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertEquals("Now playing: Jazz FM",
        ((TextView) bar.findViewById(R.id.player_title)).getText().toString());

    bar.findViewById(R.id.player_stop).performClick();
    Intent stop = shadowOf(activity.getApplication()).getNextStartedService();
    assertEquals("com.android.wopl.core.AudioService", stop.getComponent().getClassName());
    assertEquals("stop", stop.getAction());

    int children = content.getChildCount();
    DialogHelper.INSTANCE.showPlayerState(activity, urlUtil, null);
    assertEquals("the bar is reused", children, content.getChildCount());
    assertEquals(View.GONE, bar.getVisibility());
  }

  @Test
  public void reportPostsTheChannelIdAndTheChosenProblem() throws Exception {
    ApiServer server = ApiServer.start(0);
    try {
      activity.getSharedPreferences(RemoteConfigHelper.PREFS, Context.MODE_PRIVATE).edit()
          .putString(RemoteConfigHelper.KEY_BASE_URL, server.baseUrl()).commit();
      Channel news = new Channel(105, "World Report", null, null, "[\"SD\",\"HD\"]", "t", 1, null, 2, null, "yes");
      DialogHelper.INSTANCE.showReportChannel(activity, news, Arrays.asList("SD", "HD"), appData,
          new VolleyRequestHelper(activity, new Gson()), new RemoteConfigHelper(activity, new Gson()));
      ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
      assertEquals("[SD does not play, HD does not play, The channel does not play]",
          Arrays.toString(dialog.getItems()));
      dialog.clickOnItem(1);

      long end = System.currentTimeMillis() + 10_000;
      while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
      }
      assertEquals("Thank you, the report was sent", ShadowToast.getTextOfLatestToast());
      Map<String, String> report = server.reports().get(0);
      assertEquals("105", report.get("id"));
      assertEquals("HD does not play", report.get("report"));
    } finally {
      server.stop();
    }
  }
}
