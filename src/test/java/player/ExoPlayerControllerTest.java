package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.MediaSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerControllerTest {
    private final List<String> events = new ArrayList<>();
    private ExoPlayerController controller;
    private ApiServer server;

    /**
     * Events are recorded in arrival order; the assertions check positions in this list.
     */
    private final PlaybackControl.Listener listener = new PlaybackControl.Listener() {
        public void onError(PlaybackControl control, CharSequence message) { events.add("error " + message); }
        public void onBufferingChanged(PlaybackControl control, boolean buffering) { events.add("buffering " + buffering); }
        public void onPlayStarted(PlaybackControl control) { events.add("started"); }
        public void onPlayerReady() {}
    };

    @Before
    public void setUp() {
        controller = new ExoPlayerController.Builder(RuntimeEnvironment.getApplication()).build();
    }

    @After
    public void tearDown() {
        controller.release(); // saves the position and releases the player
        if (server != null) server.stop();
    }

    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // ExoPlayer's threads work in real time and report each change of state to the main looper in a
        // task of its own: run those tasks one at a time, looking after each, so that a state lasting a
        // single task (a 1 s tone plays in a few) is always seen, on any machine and in any order of tests.
        // The clock moves only when the main looper has nothing due and the threads have had real time.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // steps counts only clock moves. That caps the wait at 1000 × 20 ms, which is 20 s of
        // simulated time, however many tasks run in between.
        for (int steps = 0; steps < 1000 && !done.getAsBoolean(); ) {
            // Sleeping only when the looper is idle gives the player threads real time to post
            // their next report.
            if (main.isIdle()) Thread.sleep(20);
            if (!main.isIdle()) main.runOneTask();
            else {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                steps++;
            }
        }
        return done.getAsBoolean();
    }

    private void start(String path) throws Exception {
        // Port 0 lets the system pick a free port. The media URL is the server's baseUrl with
        // "/api/" replaced by the path.
        server = ApiServer.start(0);
        // The listener is added before prepare so the first buffering change is heard.
        controller.addListener(listener);
        Uri uri = Uri.parse(server.baseUrl().replace("/api/", path));
        // The X-Token header is checked on the server side once playback starts.
        controller.setMediaSource(new MediaSource(uri, null, Collections.singletonMap("X-Token", "t1"), null));
        controller.prepare();
        controller.play();
    }

    @Test
    public void playsAMediaSourceWithItsHeaders() throws Exception {
        start("/media/tone.wav");
        assertTrue("playing", idleUntil(controller::isPlaying));
        assertEquals(Player.STATE_READY, controller.getPlaybackState());
        assertTrue(controller.getPlayWhenReady());
        assertEquals("t1", server.headersOf("/media/tone.wav").getFirst("X-Token"));
        // Buffering is told when it starts and when it ends.
        assertEquals("started", events.get(0));
        // "started" must come first and "buffering true" second, and the last event must be
        // "buffering false".
        assertEquals(1, events.indexOf("buffering true"));
        assertEquals("buffering false", events.get(events.size() - 1));

        // A removed listener hears nothing more.
        controller.removeListener(listener);
        int heard = events.size();
        // If the listener were still attached, this would add "error late" to events.
        controller.notifyError("late");
        assertEquals(heard, events.size());
    }

    @Test
    public void anUnreachableSourceReachesOnErrorWithTheProvidersMessage() throws Exception {
        start("/media/missing.wav");
        assertTrue("error", idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("error"))));
        // A missing file must surface as this message, with the player back to idle.
        assertTrue(events.toString(), events.contains("error Unknown playback error"));
        assertEquals(Player.STATE_IDLE, controller.getPlaybackState());
    }
}
