package com.android.wopl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.ads.RemoteConfigHelper;
import com.google.gson.Gson;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** The joined app's start: HDApp's notification channels, and Splash with the API up and down. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void hdAppCreatesItsTwoNotificationChannels() {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id)));
    assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id_r)));
  }

  @Test
  public void splashLoadsTheCatalogueAndOpensMain() throws Exception {
    ApiServer server = ApiServer.start(0);
    try {
      pointAt(server.baseUrl());
      // setup() runs create, start and resume. The catalogue loads off the main thread, so
      // awaitNext polls for the next screen.
      Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
      Intent next = awaitNext();
      assertEquals(Main.class.getName(), next.getComponent().getClassName());
      // The response Splash saved parses, and the test catalogue's first country is France.
      assertEquals("France", new PrefsUtil(app, new Gson()).getResponse().getCountries().get(0).getTitle());
      assertTrue(splash.isFinishing());
    } finally {
      server.stop();
    }
  }

  @Test
  public void splashSaysSoAndStaysWhenTheApiIsDown() throws Exception {
    int port;
    // Binding port 0 and closing it gives a port that nothing listens on, so the request fails
    // fast.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    pointAt("http://localhost:" + port + "/api/");
    Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
    // The status text is the first child of the content view.
    TextView status = (TextView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    String error = app.getString(R.string.errors_occurred);
    // Polls up to 200 × 50 ms = 10 s.
    for (int i = 0; i < 200 && !error.contentEquals(status.getText()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(error, status.getText().toString());
    assertEquals(error, ShadowToast.getTextOfLatestToast());
    // On failure no activity starts and Splash does not finish.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertFalse(splash.isFinishing());
  }

  private void pointAt(String baseUrl) {
    // commit writes synchronously, so the activity reads the new URL.
    app.getSharedPreferences(RemoteConfigHelper.PREFS, Context.MODE_PRIVATE).edit()
        .putString(RemoteConfigHelper.KEY_BASE_URL, baseUrl).commit();
  }

  private Intent awaitNext() throws InterruptedException {
    Intent next = null;
    // Polls up to 10 s and returns null if nothing starts.
    for (int i = 0; i < 200 && next == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(app).getNextStartedActivity();
    }
    return next;
  }
}
