package com.quarivex.hdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.ExoPlayerControllerTest.idleUntil;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.sun.net.httpserver.Headers;

import grave.gem.diplomat.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import player.Ids;
import player.PlayerCallback;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HDPlayerViewTest {
    /**
     * Callbacks are recorded in arrival order; tests compare exact lists.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<AppCompatActivity> activity;
    private HDPlayerView view;
    private ApiServer server;

    private final PlayerCallback callback = new PlayerCallback() {
        public void onError(HDPlayerView v, Exception e) { events.add("error " + e.getMessage()); }
        public void onRetry(HDPlayerView v) { events.add("retry"); }
        public void onBufferingStarted(HDPlayerView v) { events.add("bufferingStarted"); }
        // Tells the end of the first buffering (playing) from the one after the rewind (paused).
        public void onBufferingEnded(HDPlayerView v) { events.add(v.isPlaying() ? "bufferingEnded playing" : "bufferingEnded"); }
        public void onPlaybackStarted(HDPlayerView v) { events.add("playbackStarted"); }
        public void onPause(HDPlayerView v) { events.add("pause"); }
        public void onPlaybackEnded(HDPlayerView v) { events.add("playbackEnded"); }
        public void onFullscreenChanged(boolean fullscreen) { events.add("fullscreen " + fullscreen); }
        // Only the sign is kept so the check does not depend on the exact value.
        public void onBrightnessChanged(float brightness) { events.add("brightness " + (brightness > 0)); }
        public void onDoubleTap() { events.add("doubleTap"); }
        public void onResizeStart() { events.add("resizeStart"); }
        public void onResize(int w, int h) { events.add("resize " + w + "," + h); }
        public void onClose() { events.add("close"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, when the activity's views are first created.
        activity.get().setTheme(R.style.AppTheme);
        activity.setup();
        activity.get().setContentView(R.layout.vp);
        view = activity.get().findViewById(R.id.player);
        view.setCallback(callback);
    }

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
        // Only tests that play the tone start a server.
        if (server != null) server.stop();
    }

    private Uri tone() {
        // The media is served by the same server; the "/api/" part of the base URL is swapped for
        // the file path.
        return Uri.parse(server.baseUrl().replace("/api/", "/media/tone.wav"));
    }

    private void playTone() throws Exception {
        server = ApiServer.start(0);
        // The header and user agent given here are checked on the server side.
        view.setSource(tone(), "", "TestAgent", Collections.singletonMap("X-Token", "t1"), null);
        // The second of tone plays through; the view then rewinds and is ready again, paused.
        assertTrue("played", idleUntil(() -> {
            // Played through only when a paused buffering end follows the playing one.
            int playing = events.indexOf("bufferingEnded playing");
            return playing >= 0 && events.subList(playing, events.size()).contains("bufferingEnded");
        }));
    }

    private void click(int id) {
        view.findViewById(id).performClick();
    }

    private int color(int id) {
        return ((GradientDrawable) ((ImageButton) view.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void setSourcePlaysWithTheUserAgentAndHeaders() throws Exception {
        playTone();
        assertEquals("bufferingStarted", events.get(0));
        assertFalse(view.isLoading());
        assertEquals(0xFF2E7D32, color(Ids.center_play_pause_button));
        Headers headers = server.headersOf("/media/tone.wav");
        assertEquals("t1", headers.getFirst("X-Token"));
        assertEquals("TestAgent", headers.getFirst("User-Agent"));
    }

    @Test
    public void controlsReachTheCallbackAndThePlayer() throws Exception {
        playTone();
        events.clear();
        click(Ids.play_pause_button);
        assertTrue(view.isPlaying());
        click(Ids.center_play_pause_button);
        assertFalse(view.isPlaying());
        // Only the play and pause callbacks are compared.
        events.removeIf(e -> e.startsWith("bufferingEnded"));
        assertEquals(List.of("playbackStarted", "pause"), events);

        // The unmuted colour is read rather than fixed; only the return to it is asserted.
        int volumeOn = color(Ids.mute_button);
        click(Ids.mute_button);
        assertEquals(0xFF9E9E9E, color(Ids.mute_button));
        click(Ids.mute_button);
        assertEquals(volumeOn, color(Ids.mute_button));

        AspectRatioFrameLayout frame = view.findViewById(Ids.content_frame);
        click(Ids.fit_screen_button);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, frame.getResizeMode());
        click(Ids.fit_screen_button);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, frame.getResizeMode());

        events.clear();
        click(Ids.fullscreen_button);
        assertEquals(View.GONE, view.findViewById(Ids.drag_handle).getVisibility());
        click(Ids.fullscreen_button);
        click(Ids.close_button);
        assertEquals(List.of("fullscreen true", "fullscreen false", "close"), events);
    }

    @Test
    public void aRetryAfterAnErrorResumesWhereItStopped() throws Exception {
        playTone();
        // fromUser true moves playback to 600 ms as a drag of the bar would.
        view.onProgressChanged(null, 600, true);
        view.onPlayerError(ExoPlaybackException.createForSource(new IOException("lost")));
        // The service's retry sets the source again.
        view.setSource(tone(), "", "TestAgent", Collections.emptyMap(), null);
        Player player = ReflectionHelpers.getField(view, "player");
        assertEquals(600, player.getCurrentPosition());
    }

    @Test
    public void dataUsageTurnedOffStaysHidden() {
        // A nonzero byte count means there would be something to show if the display stayed on.
        ShadowTrafficStats.setTotalRxBytes(1000);
        view.setDisplayDataUsage(true);
        view.setDisplayDataUsage(false);
        view.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view.findViewById(Ids.data_usage).getVisibility());
    }

    @Test
    public void dragAndGesturesReachTheServiceHandlers() {
        View handle = view.findViewById(Ids.drag_handle);
        // A drag from (100, 100) to (130, 90) must report as "resize 30,-10".
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 130, 90, 0));

        // A slide up on the left half sets brightness, in fullscreen only.
        view.setFullscreen(true);
        // Down at x 10 (left half), then 100 px up: the brightness change.
        view.onTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.onTouchEvent(MotionEvent.obtain(100, 150, MotionEvent.ACTION_MOVE, 10, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(100, 200, MotionEvent.ACTION_UP, 10, 300, 0));
        // Two quick taps.
        view.onTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 50, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(1100, 1100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(List.of("resizeStart", "resize 30,-10", "fullscreen true", "brightness true", "doubleTap"), events);
    }

    @Test
    public void aFailingSourceShowsTapToRetryAndTheErrorRetries() throws Exception {
        int port;
        // The socket is opened and closed only to obtain a port, so the request below is expected
        // to fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        view.setSource(Uri.parse("http://localhost:" + port + "/none.wav"), "", null, Collections.emptyMap(), null);
        assertTrue("error shown", idleUntil(view::isErrorVisible));
        TextView error = view.findViewById(Ids.error);
        assertTrue(error.getText().toString(), error.getText().toString().contains("Tap to Retry"));
        assertTrue(events.toString(), events.contains("error Playback failed"));

        // The tap must report a retry and hide the error at once.
        error.performClick();
        assertTrue(events.contains("retry"));
        assertFalse(view.isErrorVisible());
    }
}
