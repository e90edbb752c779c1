package com.android.wopl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.ExoPlayerControllerTest.idleUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.RemoteConfigHelper;
import com.android.wopl.model.Channel;
import com.android.wopl.ui.CategoryActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** The radio end to end, from a channel's tap in a browse screen to sound, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

  /**
   * A one-element array lets the listener lambda store the written track, since a captured local
   * must be effectively final.
   */
  private final AudioTrack[] track = {null};
  /**
   * Robolectric calls this on each write to a shadowed AudioTrack; keeping the track lets the test
   * check its play state.
   */
  private final ShadowAudioTrack.OnAudioDataWrittenListener audio = (written, data, format) -> track[0] = written;
  private Application app;
  private PrefsUtil appData;
  private ApiServer server;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Port 0 lets the system choose a free port; baseUrl() then carries the real one.
    server = ApiServer.start(0);
    // Stored before any screen or service is built so every request goes to this server; commit()
    // writes it before the next line runs.
    app.getSharedPreferences(RemoteConfigHelper.PREFS, Context.MODE_PRIVATE).edit()
        .putString(RemoteConfigHelper.KEY_BASE_URL, server.baseUrl()).commit();
    appData = new PrefsUtil(app, new Gson());
    appData.saveResponse(new String(Files.readAllBytes(Paths.get("stubs", "server", "catalogue.json")), "UTF-8"));
    // The listener list is static, so tearDown must remove this one or later tests would keep
    // writing into this instance's array.
    ShadowAudioTrack.addAudioDataListener(audio);
  }

  @After
  public void tearDown() {
    ShadowAudioTrack.removeAudioDataListener(audio);
    server.stop();
  }

  private int radioBroadcasts() {
    // Counts only broadcasts with action "radio": one when playback starts, a second after the
    // stop.
    return (int) shadowOf(app).getBroadcastIntents().stream().filter(i -> "radio".equals(i.getAction())).count();
  }

  private static View playerBar(CategoryActivity screen) {
    // Pending main-looper work runs first so the bar's visibility is up to date.
    shadowOf(Looper.getMainLooper()).idle();
    return screen.findViewById(android.R.id.content).findViewWithTag("player_state");
  }

  @Test
  public void radioPlaysFromAChannelTapAndStopsFromItsNotification() throws Exception {
    // The Music radio category: Jazz FM (201) is its first channel.
    Intent open = new Intent(app, CategoryActivity.class).putExtra("type", "r")
        .putExtra("EXTRA_OBJC", appData.getResponse().getCategories().get(2));
    CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView channels = screen.findViewById(R.id.rv_channels);
    // A RecyclerView creates no rows until measured and laid out; without this,
    // findViewHolderForAdapterPosition returns null.
    channels.measure(0, 0);
    channels.layout(0, 0, 1000, 2000);
    View jazz = channels.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Jazz FM", ((TextView) jazz.findViewById(R.id.title)).getText().toString());
    jazz.performClick();
    ShadowAlertDialog qualities = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("64k", qualities.getItems()[0].toString());
    // Index 1 is the second quality, which must reach the service as the "quality" extra 1.
    qualities.clickOnItem(1);
    shadowOf(Looper.getMainLooper()).idle(); // the interstitial shows and is dismissed

    // Robolectric records the start without running the service, so the test builds it from this
    // intent.
    Intent start = shadowOf(app).getNextStartedService();
    assertEquals(AudioService.class.getName(), start.getComponent().getClassName());
    assertEquals(1, start.getIntExtra("quality", -1));
    ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, start).create();
    service.get().onStartCommand(start, 0, 1); // the stream's answer waits for the main looper
    Notification notification = shadowOf(service.get()).getLastForegroundNotification();
    assertEquals(app.getString(R.string.notification_channel_id_r), notification.getChannelId());
    assertEquals(201, AudioService.Companion.getCurrentChannel().getId());
    Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    assertEquals("You're listening to \"Jazz FM\"", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(1, radioBroadcasts());
    assertEquals("the screen's bar follows", View.VISIBLE, playerBar(screen).getVisibility());

    assertTrue("sound", idleUntil(() -> track[0] != null && track[0].getPlayState() == AudioTrack.PLAYSTATE_PLAYING));
    Headers media = server.headersOf("/media/tone.wav");
    assertEquals("HDRadio/1.0", media.getFirst("User-Agent"));
    assertEquals("http://localhost/radio", media.getFirst("Referer"));
    assertEquals("201", media.getFirst("X-Channel"));
    assertFalse(shadowOf(service.get()).isStoppedBySelf());

    // The stop action's saved intent is sent to the same service instance with a new start id.
    Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
    service.withIntent(stop).startCommand(0, 2);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    assertTrue(shadowOf(service.get()).isForegroundStopped());
    assertNull(AudioService.Companion.getCurrentChannel());
    assertEquals(2, radioBroadcasts());
    assertEquals(View.GONE, playerBar(screen).getVisibility());
  }

  @Test
  public void eachRadioErrorStopsTheServiceWithItsToast() throws Exception {
    // An unknown id (404), an empty answer, a status other than "ok", an empty link.
    long[] ids = {999, 205, 204, 203};
    // Each toast pairs with the id at the same index, so both arrays must keep the same length and
    // order.
    int[] toasts = {R.string.errors_occurred, R.string.errors_occurred, R.string.no_data_found, R.string.no_data_found};
    for (int i = 0; i < ids.length; i++) {
      Intent start = new Intent(app, AudioService.class).putExtra("data", new Channel(ids[i], "Radio " + ids[i],
          null, null, "[\"64k\"]", "r", 3, null, 1, null, "yes"));
      AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();
      // Toasts from earlier iterations are cleared; the error toast for this id comes later, while
      // the looper idles.
      ShadowToast.reset();
      assertTrue("stopped " + ids[i], idleUntil(() -> shadowOf(service).isStoppedBySelf()));
      assertEquals("toast " + ids[i], app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
    }
  }
}
