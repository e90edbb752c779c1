package com.quarivex.hdplayer2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static player.ExoPlayerControllerTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quarivex.hdplayer2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.MediaSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import player.ExoPlayerController;
import player.PlaybackControl;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HDPlayerViewTest {
    private ActivityController<Activity> activity;
    private HDPlayerView view;
    private ExoPlayerController player;
    private ApiServer server;
    /** The buffering view's visibility each time buffering changes, seen after the view was told. */
    private final List<Boolean> bufferingShown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup();
        // Built in code with no attributes, so the layout's defaults apply.
        view = new HDPlayerView(activity.get(), null);
        activity.get().setContentView(view);
        player = new ExoPlayerController.Builder(activity.get()).build();
        view.setPlayer(player);
        // Added after setPlayer, as the comment on bufferingShown requires.
        player.addListener(new PlaybackControl.Listener() {
            public void onError(PlaybackControl control, CharSequence message) {}
            public void onBufferingChanged(PlaybackControl control, boolean buffering) {
                bufferingShown.add(view.findViewById(R.id.exo_buffering).getVisibility() == View.VISIBLE);
            }
            public void onPlayStarted(PlaybackControl control) {}
            public void onPlayerReady() {}
        });
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        // The player is released before the activity that hosts its view is destroyed.
        player.release();
        activity.pause().stop().destroy();
        server.stop();
    }

    private void play(String path) {
        // The media is served by the same server; the "/api/" part of the base URL is swapped for
        // the path.
        player.setMediaSource(new MediaSource(Uri.parse(server.baseUrl().replace("/api/", path)), null, Collections.emptyMap(), null));
        player.prepare();
        player.play();
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void aTouchTogglesTheControllerAndBufferingShowsAndHidesTheBufferingView() throws Exception {
        // Before any playback or touch, both views are hidden.
        assertEquals(View.GONE, visibility(R.id.exo_buffering));
        assertEquals(View.GONE, visibility(R.id.exo_controller));
        view.performClick();
        assertEquals(View.VISIBLE, visibility(R.id.exo_controller));
        view.performClick();
        assertEquals(View.GONE, visibility(R.id.exo_controller));

        play("/media/tone.wav");
        assertTrue("playing", idleUntil(player::isPlaying));
        // Shown at some change and hidden at the last one, so the view follows buffering both
        // ways.
        assertTrue(bufferingShown.toString(), bufferingShown.contains(true));
        assertEquals(false, bufferingShown.get(bufferingShown.size() - 1));
        assertEquals(View.GONE, visibility(R.id.exo_buffering));
    }

    @Test
    public void anErrorShowsItsMessageAndATapOnItHidesIt() throws Exception {
        // The server has no such file, so playback fails.
        play("/media/missing.wav");
        TextView message = view.findViewById(R.id.exo_error_message);
        assertTrue("error shown", idleUntil(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("Playback error: Unknown playback error", message.getText().toString());
        // The shutter covers the video while the error is shown.
        assertEquals(View.VISIBLE, visibility(R.id.exo_shutter));
        message.performClick();
        assertEquals(View.GONE, message.getVisibility());
    }
}
