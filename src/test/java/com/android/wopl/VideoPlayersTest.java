package com.android.wopl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.ExoPlayerControllerTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import app.ads.RemoteConfigHelper;
import app.ads.VolleyRequestHelper;
import com.android.wopl.core.HDPlayerService;
import com.android.wopl.model.Channel;
import com.google.gson.Gson;
import com.quarivex.hdplayer.HDPlayerView;
import com.sun.net.httpserver.Headers;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import player.Ids;
import server.ApiServer;
import util.PlayerUtil;

/** The video players, from a channel tap or Main's menu to the stand-in's media. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each started service is kept here so tearDown destroys any still running. Services destroyed
     * inside a test are removed first so none is destroyed twice.
     */
    private final List<ServiceController<HDPlayerService>> services = new ArrayList<>();
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        app.getSharedPreferences(RemoteConfigHelper.PREFS, 0).edit()
                .putString(RemoteConfigHelper.KEY_BASE_URL, server.baseUrl()).commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With overlays allowed, a tap starts the floating service. One test turns this off to get
        // the full-screen activity.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        services.forEach(ServiceController::destroy);
        server.stop();
    }

    private void saveCatalogue() throws Exception {
        // The path is relative to the working directory the tests run in.
        new PrefsUtil(app, new Gson()).saveResponse(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json"))));
    }

    /** Taps channel {@code id} as the browse screens do; returns the intent that started. */
    private Intent tap(long id) {
        Gson gson = new Gson();
        // Only the id varies. Each tap goes through playStream as the browse screens call it.
        new PlayerUtil(activity, new RemoteConfigHelper(activity, gson), new PrefsUtil(activity, gson),
                new VolleyRequestHelper(activity, gson))
                .playStream(activity, new Channel(id, "Channel " + id, null, null, "[\"SD\"]", "t", 0, null, 0, null, "yes"), 0, 0);
        Intent service = shadowOf(app).getNextStartedService();
        // A tap starts either the service, when overlays are allowed, or an activity.
        return service != null ? service : shadowOf(activity).getNextStartedActivity();
    }

    private ServiceController<HDPlayerService> start(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and startId 1.
        ServiceController<HDPlayerService> service = Robolectric.buildService(HDPlayerService.class, intent).create().startCommand(0, 1);
        services.add(service);
        return service;
    }

    private static <T> T field(ServiceController<HDPlayerService> service, String name) {
        // Reads private fields by name, so renaming them in HDPlayerService breaks these tests.
        return ReflectionHelpers.getField(service.get(), name);
    }

    private static boolean plays(ServiceController<HDPlayerService> service) throws Exception {
        HDPlayerView view = field(service, "playerView");
        // idleUntil keeps idling the looper until the condition holds or it gives up.
        return idleUntil(view::isPlaying);
    }

    @Test
    public void theFloatingPlayerPlaysEachMethodInItsWindowAndTheWindowGoesWithTheService() throws Exception {
        // Without a catalogue AppController.canPlay refuses, and the service stops.
        ServiceController<HDPlayerService> refused = start(tap(101));
        // Nothing is saved yet, so the service stops itself.
        assertTrue(shadowOf(refused.get()).isStoppedBySelf());
        saveCatalogue();
        // media[i] is the path the test server records for ids[i]. The two arrays must stay in
        // step.
        String[] media = {"/signed/media/tone.wav", "/signed/media/tone.wav", "/api/self", "/media/tone.wav"};
        long[] ids = {104, 105, 106, 101};
        for (int i = 0; i < ids.length; i++) {
            ServiceController<HDPlayerService> service = start(tap(ids[i]));
            assertTrue(ids[i] + " plays", plays(service));
            // A non-null result shows the request reached that path.
            assertNotNull(server.headersOf(media[i]));
            View window = field(service, "containerView");
            assertTrue(window.isAttachedToWindow());
            // A double tap goes full screen and keeps the screen on.
            service.get().onDoubleTap();
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            // Other flags are set too, so only the keep-screen-on bit is compared.
            assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((HDPlayerView) field(service, "playerView")).findViewById(Ids.close_button).performClick();
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            services.remove(service);
            service.destroy();
            assertFalse(window.isAttachedToWindow());
        }
        // 101 plays last, so the latest headers on tone.wav are its own. /api/source must also
        // have received X-Self.
        assertEquals("101", server.headersOf("/media/tone.wav").getFirst("X-Channel"));
        assertEquals("1", server.headersOf("/api/source").getFirst("X-Self"));
    }

    @Test
    public void aFailedRequestShowsTapToRetryAndRetryPlaysOnceTheApiIsBack() throws Exception {
        saveCatalogue();
        // The port is taken from the saved base URL so the server can come back where the app
        // looks.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        // With the server down, the first request fails.
        server.stop();
        ServiceController<HDPlayerService> service = start(tap(101));
        HDPlayerView view = field(service, "playerView");
        assertTrue("error shown", idleUntil(view::isErrorVisible));
        TextView error = view.findViewById(Ids.error);
        assertEquals(app.getString(R.string.conn_error_tap), error.getText().toString());

        // The server restarts on the same port, and tapping the error text retries.
        server = ApiServer.start(port);
        error.performClick();
        assertTrue("plays", plays(service));
    }

    /** Fills Main's "play a link" dialog and taps Play; returns the intent that started. */
    private Intent playLink(Main main, String link, String userAgent, String referer) {
        shadowOf(main).clickMenuItem(R.id.play_link);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.link)).setText(link);
        ((EditText) dialog.findViewById(R.id.user_agent)).setText(userAgent);
        ((EditText) dialog.findViewById(R.id.referer)).setText(referer);
        // The click's work is posted, so the looper idles before reading the started service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedService();
    }

    @Test
    public void mainsMenuPlaysALinkWithItsHeadersAndTheServiceRefusesAnEmptyOne() throws Exception {
        saveCatalogue();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        String tone = server.baseUrl().replace("/api/", "/media/tone.wav");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("X-Local", "yes");
        Intent local = playLink(main, tone, "LinkAgent/2", "http://localhost/ref");
        // Links start the service with the "local" action. The extra headers are added here and
        // must reach the request alongside User-Agent and Referer.
        assertEquals("local", local.getAction());
        assertTrue("plays", plays(start(local.putExtra("headers", extra))));
        Headers headers = server.headersOf("/media/tone.wav");
        assertEquals("LinkAgent/2", headers.getFirst("User-Agent"));
        assertEquals("http://localhost/ref", headers.getFirst("Referer"));
        assertEquals("yes", headers.getFirst("X-Local"));

        // An empty link makes the service stop itself and show a toast.
        ServiceController<HDPlayerService> empty = start(playLink(main, "", "", ""));
        assertTrue(shadowOf(empty.get()).isStoppedBySelf());
        assertEquals("Unable To Play.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereOverlaysAreNotAllowedHDPlayerPlaysTheChannelFullScreen() throws Exception {
        saveCatalogue();
        // With overlays refused, the tap opens HDPlayer instead of the service.
        ShadowSettings.setCanDrawOverlays(false);
        Intent full = tap(101);
        assertEquals(HDPlayer.class.getName(), full.getComponent().getClassName());
        HDPlayer player = Robolectric.buildActivity(HDPlayer.class, full).setup().get();
        assertTrue("plays", idleUntil(player.getPlayer()::isPlaying));
        Headers headers = server.headersOf("/media/tone.wav");
        // These headers come from channel 101's stream info, not from the tap.
        assertEquals("HDStreams/1.0", headers.getFirst("User-Agent"));
        assertEquals("http://localhost/news", headers.getFirst("Referer"));
        assertEquals("101", headers.getFirst("X-Channel"));
    }
}
