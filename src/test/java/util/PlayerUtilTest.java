package util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import app.ads.RemoteConfigHelper;
import app.ads.VolleyRequestHelper;
import com.android.wopl.model.Channel;
import com.google.gson.Gson;
import helpers.PrefsUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerUtilTest {

  @Test
  public void radioGoesToAudioServiceAndStreamsToTheFloatingPlayer() {
    // With overlay permission granted, playStream is expected to start HDPlayerService.
    ShadowSettings.setCanDrawOverlays(true);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Gson gson = new Gson();
    PlayerUtil playerUtil = new PlayerUtil(activity, new RemoteConfigHelper(activity, gson),
        new PrefsUtil(activity, gson), new VolleyRequestHelper(activity, gson));
    Channel jazz = new Channel(7, "Jazz FM", null, null, "[\"128k\"]", "r", 0, null, 0, null, "yes");
    Channel news = new Channel(105, "World Report", null, null, "[\"SD\",\"HD\"]", "t", 1, null, 2, null, "yes");

    // The quality and type arguments are expected to reach the started service's extras unchanged.
    playerUtil.playRadio(jazz, 0, 0);
    playerUtil.playStream(activity, news, 1, 0);

    // Started services are read in start order, so the radio's intent comes first.
    Intent radio = shadowOf(activity.getApplication()).getNextStartedService();
    assertEquals("com.android.wopl.core.AudioService", radio.getComponent().getClassName());
    // The channel is compared by equals, so every field must arrive intact.
    assertEquals(jazz, radio.getParcelableExtra("data"));
    assertEquals(0, radio.getIntExtra("quality", -1));
    assertEquals(0, radio.getIntExtra("type", -1));

    Intent stream = shadowOf(activity.getApplication()).getNextStartedService();
    assertEquals("com.android.wopl.core.HDPlayerService", stream.getComponent().getClassName());
    assertEquals("stm", stream.getAction());
    assertEquals(news, stream.getParcelableExtra("data"));
    // Quality 1 and type 0 are the two numbers passed to playStream.
    assertEquals(1, stream.getIntExtra("quality", -1));
    assertEquals(0, stream.getIntExtra("type", -1));
  }
}
