/*
 * Wraps an ExoPlayer instance in a FrameLayout that draws its own controls, track menu, error text
 * and gesture feedback. The constructor loads drawables and inflates the layouts. onFinishInflate
 * then binds the child views and builds the track selector, the player and a progress loop, so
 * setSource only plays once both steps have run. setSource turns a URI, headers and optional DRM
 * data into a media source and prepares it. From then on, player events, taps, drags, button
 * clicks and seek bar moves all pass through this class, which updates the UI and reports to a
 * PlayerCallback. A main-looper handler fades the controls out 3 s after the last interaction, and
 * a 250 ms loop refreshes position, seekability and data usage.
 */
package com.quarivex.hdplayer;

import player.Drawables;
import player.DrmInfo;
import player.Ids;
import player.Layouts;
import player.PlayerCallback;
import player.Strings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for the player, video size, gestures, touches, clicks and the seek bar,
 * so every callback below reads and writes the same fields. All of them expect the main thread,
 * because they touch views directly.
 */
public class HDPlayerView extends FrameLayout
        implements GestureListener, VideoListener, Player.EventListener, View.OnTouchListener,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * One cookie store for the whole process, set to accept every cookie; the static block at the
     * end creates it when the class loads, and init installs it as the default CookieHandler.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Static, so every instance shares it; this class only resets it to -1 when a touch ends while
     * the brightness panel is showing.
     */
    public static float startBrightness = -1;
    /**
     * Toggled by the fit-screen button; true selects RESIZE_MODE_FILL for the content frame, false
     * RESIZE_MODE_FIT.
     */
    boolean fitScreen;
    LinearLayout castContainer;
    private SimpleExoPlayer player;
    private boolean fullscreen;
    private GestureDetector gestureDetector;
    /**
     * Read only by setFullscreen, which shows extraControls in fullscreen when this is true.
     */
    private boolean showExtraControls;
    private DefaultTrackSelector trackSelector;
    /**
     * Flipped by the mute button; setMute applies it to the player's own volume (0 or 1), not to
     * the system stream.
     */
    private boolean muted;
    /**
     * -1 means no volume drag is in progress; changeVolume captures the stream volume on the first
     * move of a drag, and onTouchEvent resets it on ACTION_UP so the next drag starts from the
     * current level.
     */
    private int startVolume = -1;
    /**
     * Raw screen coordinates captured on ACTION_DOWN on the drag handle; later moves report their
     * offset from this point.
     */
    private double dragStartX;
    private double dragStartY;
    /**
     * Top of the STREAM_MUSIC range, read once in init; changeVolume scales drag distances by it
     * and clamps to it.
     */
    private int maxVolume;
    private AudioManager audioManager;
    /**
     * -1 means there is no saved position, so preparePlayer lets the player start at its default
     * position; otherwise preparePlayer seeks to this window and resumePosition before it
     * prepares.
     */
    private int resumeWindow;
    private long resumePosition;
    private Uri uri;
    private SurfaceView surfaceView;
    private AspectRatioFrameLayout contentFrame;
    /**
     * Built by setSource and kept so preparePlayer can prepare the same stream again, as
     * onPlayerError does after falling behind a live window.
     */
    private com.google.android.exoplayer2.source.MediaSource mediaSource;
    /**
     * Must be assigned before buildMediaSource runs, because every factory there except RTSP reads
     * it.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    /**
     * Written by updateProgress: true only while the player reports a positive duration. The seek
     * gestures and seekForward/seekBackward do nothing while it is false.
     */
    private boolean seekable;
    private int uid;
    /**
     * Starts true, so leaving fullscreen shows the drag handle until setIsFloating(false) is
     * called.
     */
    private boolean floating = true;
    /**
     * True only after setDisplayDataUsage(true) found traffic counters on the device; gates
     * updateDataUsage.
     */
    private boolean dataUsageSupported;
    /**
     * Baseline byte counts for this app's uid, taken by setDisplayDataUsage; usage is shown as
     * growth from here.
     */
    private long startRxBytes;
    private long startTxBytes;
    /**
     * The override of the renderer whose track list is open: null when that renderer uses default
     * selection, otherwise the single group and track picked by the user.
     */
    private DefaultTrackSelector.SelectionOverride selectionOverride;
    private ImageView dragHandle;
    private Drawable closeDrawable, fullscreenDrawable, pauseDrawable, playDrawable, playLargeDrawable, pauseLargeDrawable,
            fullscreenExitDrawable, rewindDrawable, forwardDrawable, volumeOffDrawable, volumeOnDrawable, settingsDrawable;
    private Drawable fitScreenDrawable;
    private View loadingView, controlsView;
    private SeekBar seekBar;
    private ProgressBar volumeProgress, brightnessProgress;
    private TextView infoText, titleText, dataUsageText, errorText, durationText, positionText;
    private RelativeLayout extraControls;
    private View brightnessPanel, volumePanel;
    private ImageButton muteButton, centerPlayPauseButton, playPauseButton, fullscreenButton, forwardButton, rewindButton;
    private String title;
    private ScrollView trackPanel;
    private PlayerCallback callback;
    /**
     * Carries only ANIMATE_OUT messages; removing them cancels a pending auto-hide, and sending a
     * delayed one schedules it.
     */
    private final Handler hideHandler = new ControlsHandler();
    /**
     * Created lazily; onDetachedFromWindow sets it back to null, and progressUpdater checks it
     * before reposting, which ends the loop.
     */
    private Handler progressHandler;
    /**
     * Refreshes the progress UI and data usage, then reposts itself 250 ms later, for about four
     * refreshes a second, for as long as progressHandler is non-null.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            updateDataUsage();
            // Checked on every pass because detaching nulls the handler between runs.
            if (progressHandler != null)
                progressHandler.postDelayed(this, 250);
        }
    };
    /**
     * Opens the track list of one renderer. v is a row from toggleTrackTypePanel, a TextView whose
     * tag is the renderer index. The panel slides out while this method fills li synchronously, so
     * li is complete when the end-of-animation code swaps it in and slides the panel back.
     */
    private View.OnClickListener trackTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final LinearLayout li = new LinearLayout(getContext());
            li.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            li.setOrientation(LinearLayout.VERTICAL);
            // Slide-out over 300 ms to the panel's full width with fade; the listener runs only
            // after it finishes, so the old rows stay visible until then.
            trackPanel.animate()
                    .translationX(trackPanel.getWidth())
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            trackPanel.removeAllViews();
                            trackPanel.addView(li);
                            // Ends at translation 0 and alpha 1, undoing the slide-out so the new
                            // list appears in place.
                            trackPanel.animate()
                                    .translationXBy(trackPanel.getWidth())
                                    .translationX(0.0f)
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                        }
                    });
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Back row carrying the clicked category's label; clicking it closes the panel and,
            // because the panel is empty by then, toggleTrackTypePanel rebuilds and reopens the
            // category list.
            TextView title = new TextView(getContext());
            title.setText(((TextView) v).getText());
            title.setTextSize(18);
            title.setTextColor(Color.WHITE);
            title.setCompoundDrawablesWithIntrinsicBounds(Drawables.ic_arrow_back, 0, 0, 0);
            title.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
            title.setBackgroundResource(Drawables.item_background);
            title.setFocusable(true);
            title.requestFocus();
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackPanel.animate()
                            .translationX(trackPanel.getWidth())
                            .alpha(0.0f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    trackPanel.removeAllViews();
                                    // Emptying the panel before calling toggleTrackTypePanel makes
                                    // that method take its open branch instead of closing again.
                                    trackPanel.setVisibility(GONE);
                                    toggleTrackTypePanel();
                                }
                            });
                }
            });
            li.addView(title);
            // Null until tracks are mapped for the current source; then only the back row is
            // shown.
            MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
            if (info != null) {
                // The tag is the Integer renderer index set by toggleTrackTypePanel; this cast
                // depends on that.
                int rendererIndex = (Integer) v.getTag();
                TrackGroupArray trackGroup = info.getTrackGroups(rendererIndex);
                DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                // Looks up the override stored for exactly this renderer and group array; null
                // means the renderer selects on its own, which is what checks the Default row.
                selectionOverride = parameters.getSelectionOverride(rendererIndex, trackGroup);
                // Default row: clearing the renderer's overrides lets the selector adapt freely
                // again. The panel then closes, focus returns to the center button and the
                // auto-hide timer restarts.
                final CheckedTextView defView = (CheckedTextView) inflater.inflate(
                        android.R.layout.simple_list_item_single_choice, li, false);
                defView.setBackgroundResource(Drawables.item_background);
                defView.setText(Strings.track_default);
                defView.setFocusable(true);
                defView.setTextColor(Color.WHITE);
                defView.setChecked(selectionOverride == null);
                defView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectionOverride = null;
                        DefaultTrackSelector.ParametersBuilder par = trackSelector.buildUponParameters();
                        par.clearSelectionOverrides(rendererIndex);
                        trackSelector.setParameters(par);
                        trackPanel.animate()
                                .translationX(trackPanel.getWidth())
                                .alpha(0.0f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        trackPanel.removeAllViews();
                                        trackPanel.setVisibility(GONE);
                                        centerPlayPauseButton.requestFocus();
                                        showControlsTemporarily();
                                    }
                                });
                    }
                });
                li.addView(defView);
                // One row per format in every group, tagged Pair(group, track); empty groups add
                // nothing.
                for (int j = 0; j < trackGroup.length; j++) {
                    TrackGroup group = trackGroup.get(j);
                    if (group.length > 0) {
                        for (int k = 0; k < group.length; k++) {
                            final CheckedTextView trackView = (CheckedTextView) inflater.inflate(
                                    android.R.layout.simple_list_item_single_choice, li, false);
                            trackView.setText(PlayerUtils.trackName(group.getFormat(k)));
                            trackView.setTextColor(Color.WHITE);
                            trackView.setBackgroundResource(Drawables.item_background);
                            // Checked only when the stored override names this group and contains
                            // this track; with an override of group 1 track 0, only the row j=1,
                            // k=0 is checked.
                            trackView.setChecked(selectionOverride != null && selectionOverride.groupIndex == j && selectionOverride.containsTrack(k));
                            trackView.setFocusable(true);
                            trackView.setTag(Pair.create(j, k));
                            // Copies of the loop counters, so the click handler below captures
                            // fixed values for this row.
                            final int finalJ = j;
                            final int finalK = k;
                            trackView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Pins the renderer to this one format, which also stops
                                    // adaptive switching for it until Default is chosen.
                                    selectionOverride = new DefaultTrackSelector.SelectionOverride(finalJ, finalK);
                                    DefaultTrackSelector.ParametersBuilder par = trackSelector.buildUponParameters();
                                    if (selectionOverride != null)
                                        par.setSelectionOverride(rendererIndex, trackGroup, selectionOverride);
                                    else
                                        par.clearSelectionOverrides(rendererIndex);
                                    trackSelector.setParameters(par);
                                    // Same close sequence as the Default row: slide out, empty,
                                    // hide, refocus and restart the auto-hide timer.
                                    trackPanel.animate()
                                            .translationX(trackPanel.getWidth())
                                            .alpha(0.0f)
                                            .setDuration(300)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    trackPanel.removeAllViews();
                                                    trackPanel.setVisibility(GONE);
                                                    centerPlayPauseButton.requestFocus();
                                                    showControlsTemporarily();
                                                }
                                            });
                                }
                            });
                            li.addView(trackView);
                        }
                    }
                }
            }
        }
    };

    public HDPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Exceptions thrown by String.format are swallowed, so a message with a stray percent sign,
     * such as an error text built by concatenation, cannot break the caller.
     */
    private static void log(String message, Object... args) {
        if (args != null) {
            try {
                // The formatted message is not output anywhere.
                String.format(message, args);
            } catch (Exception e) {
            }
        }
    }

    /**
     * ExoPlayer's getSourceException only works for source errors, so the type check comes first.
     * The loop then walks the cause chain and answers true if any link is a
     * BehindLiveWindowException, however deeply it is wrapped.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        for (Throwable cause = e.getSourceException(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }

    private static void setResizeMode(AspectRatioFrameLayout layout, int mode) {
        layout.setResizeMode(mode);
    }

    /**
     * Builds the category menu: one clickable row for each renderer that has tracks, labelled
     * video or audio and tagged with its renderer index. Renderers of any other type get no row.
     * An empty panel means closed, so this opens the menu when the panel is empty and otherwise
     * slides it out and clears it; li is still built in the closing case.
     */
    private void toggleTrackTypePanel() {
        final MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info != null) {
            int rendererIndex;
            LinearLayout li = new LinearLayout(getContext());
            li.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            li.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < info.getRendererCount(); i++) {
                rendererIndex = i;
                TrackGroupArray trackGroup = info.getTrackGroups(rendererIndex);
                if (trackGroup.length != 0) {
                    int rendererType = player.getRendererType(rendererIndex);
                    if (rendererType == C.TRACK_TYPE_VIDEO) {
                        TextView titleText = new TextView(getContext());
                        titleText.setText(Strings.video_tracks);
                        titleText.setTextSize(18);
                        titleText.setTextColor(Color.WHITE);
                        titleText.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                        titleText.setBackgroundResource(Drawables.item_background);
                        titleText.setTag(rendererIndex);
                        titleText.setFocusable(true);
                        // Only the video row asks for focus, so when both rows exist the video row
                        // is the one that asks.
                        titleText.requestFocus();
                        titleText.setClickable(true);
                        titleText.setOnClickListener(trackTypeClickListener);
                        li.addView(titleText);
                    } else if (rendererType == C.TRACK_TYPE_AUDIO) {
                        TextView titleText = new TextView(getContext());
                        titleText.setText(Strings.audio_tracks);
                        titleText.setTextSize(18);
                        titleText.setTextColor(Color.WHITE);
                        titleText.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                        titleText.setBackgroundResource(Drawables.item_background);
                        titleText.setTag(rendererIndex);
                        titleText.setFocusable(true);
                        titleText.setClickable(true);
                        titleText.setOnClickListener(trackTypeClickListener);
                        li.addView(titleText);
                    }
                }
            }
            // The panel's child count is its open flag, shared with isTrackPanelOpen and
            // ControlsHandler.
            if (trackPanel.getChildCount() <= 0) {
                // Cancels any pending auto-hide so the controls stay up while the menu opens;
                // ControlsHandler also refuses to hide while the panel has children.
                hideHandler.removeMessages(MessageHandlerWhat.ANIMATE_OUT);
                trackPanel.addView(li);
                trackPanel.setVisibility(VISIBLE);
                trackPanel.animate()
                        .translationXBy(trackPanel.getWidth())
                        .translationX(0.0f)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            } else {
                trackPanel.animate()
                        .translationX(trackPanel.getWidth())
                        .alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                trackPanel.removeAllViews();
                                trackPanel.setVisibility(GONE);
                                // Closing the menu restarts the normal 3 s auto-hide that opening
                                // it cancelled.
                                showControlsTemporarily();
                            }
                        });
            }
        }
    }

    public LinearLayout getCastContainer() {
        return castContainer;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /** Before another stream is fetched: the old error and the old stream's track list go. */
    public void resetControls() {
        hideError();
        trackPanel.removeAllViews();
        trackPanel.setVisibility(GONE);
    }

    /**
     * With no callback set, the error is rethrown wrapped in a RuntimeException on the calling
     * thread. Anything after the call in the caller, such as the error text and resume bookkeeping
     * in onPlayerError, then does not run.
     */
    private void dispatchError(Exception e) {
        if (callback == null) {
            throw new RuntimeException(e);
        }
        callback.onError(this, e);
    }

    /**
     * Enabling snapshots this app's received and sent byte counters as the baseline and marks
     * usage as supported unless both device-wide totals report UNSUPPORTED. Disabling stops
     * updates and hides the text but keeps the old baseline.
     */
    public void setDisplayDataUsage(boolean displayDataUsage) {
        if (displayDataUsage) {
            uid = this.getContext().getApplicationInfo().uid;
            long lastTotalRxBytes = TrafficStats.getTotalRxBytes();
            long lastTotalTxBytes = TrafficStats.getTotalTxBytes();
            startRxBytes = TrafficStats.getUidRxBytes(uid);
            startTxBytes = TrafficStats.getUidTxBytes(uid);
            dataUsageSupported = !(lastTotalRxBytes == TrafficStats.UNSUPPORTED && lastTotalTxBytes == TrafficStats.UNSUPPORTED);
        } else {
            dataUsageSupported = false;
            dataUsageText.setVisibility(INVISIBLE);
        }
    }

    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // Negative content positions are clamped to 0, so a later seek never gets a negative
        // offset.
        resumePosition = Math.max(0, player.getContentPosition());
    }

    private void clearResumePosition() {
        // -1 makes preparePlayer skip the seek and reset to the default position, which for a live
        // stream is the live edge.
        resumeWindow = -1;
        // It is never passed on: preparePlayer restores a position only while resumeWindow is not -1.
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Below 1024 the count is shown as plain bytes. Otherwise exp is the whole number of 1024
     * steps and picks the unit letter at exp-1 in KMGTPE. For 1,572,864 bytes the log ratio is
     * about 2.06, so exp is 2, the value is 1,572,864 / 1,048,576 = 1.5 and the unit is M, filled
     * into the speed_format resource.
     */
    public String formatDataSize(long bytes) {
        String speedString;
        if (bytes < 1024) {
            speedString = bytes + " B";
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(1024));
            speedString = String.format(getContext().getString(Strings.speed_format), bytes / Math.pow(1024, exp),
                    String.valueOf("KMGTPE".charAt(exp - 1)));
        }
        return speedString;
    }

    /**
     * Maps a drag distance, as a fraction of the full range, onto the music stream. The result is
     * clamped to 0..maxVolume and shown as a percentage. With maxVolume 15, a start of 5 and
     * distance 0.4: 6 + 5 = 11, and 11 * 100 / 15 = 73%.
     */
    private void changeVolume(float distance) {
        volumePanel.setVisibility(VISIBLE);
        infoText.setVisibility(VISIBLE);
        if (startVolume == -1) {
            //获得当前的媒体音量
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
        }
        int index = (int) (distance * maxVolume) + startVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;
        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // Integer division truncates, so 11 of 15 shows 73, not 73.3.
        int i = (index * 100 / maxVolume);
        String s = i + "%";
        infoText.setText(s);
        volumeProgress.setProgress(i);
    }

    /**
     * Only displays a value; the brightness itself is changed by whoever receives
     * onBrightnessChanged. The float is truncated, so 42.9 shows as 42%, and both panels are
     * hidden again by onTouchEvent on ACTION_UP.
     */
    public void showBrightness(float percent) {
        brightnessPanel.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
        int i = (int) percent;
        String s = i + "%";
        infoText.setText(s);
        brightnessProgress.setProgress(i);
    }

    /**
     * Called from the constructor. It loads every drawable first, because onFinishInflate runs
     * later and hands them to the buttons. It then reads the audio range, installs the cookie
     * store and inflates player_view into this view. Last, it swaps the controls and overlay
     * placeholders for their own layouts.
     */
    private void init(Context context) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setBackgroundColor(Color.BLACK);
        playDrawable = AppCompatResources.getDrawable(context, Drawables.ic_play);
        pauseDrawable = AppCompatResources.getDrawable(context, Drawables.ic_pause);
        playLargeDrawable = AppCompatResources.getDrawable(context, Drawables.ic_play_large);
        pauseLargeDrawable = AppCompatResources.getDrawable(context, Drawables.ic_pause_large);
        volumeOffDrawable = AppCompatResources.getDrawable(context, Drawables.ic_volume_off);
        volumeOnDrawable = AppCompatResources.getDrawable(context, Drawables.ic_volume_on);
        fullscreenExitDrawable = AppCompatResources.getDrawable(context, Drawables.ic_fullscreen_exit);
        fullscreenDrawable = AppCompatResources.getDrawable(context, Drawables.ic_fullscreen);
        closeDrawable = AppCompatResources.getDrawable(context, Drawables.ic_close);
        fitScreenDrawable = AppCompatResources.getDrawable(context, Drawables.ic_fit_screen);
        forwardDrawable = AppCompatResources.getDrawable(context, Drawables.ic_forward);
        rewindDrawable = AppCompatResources.getDrawable(context, Drawables.ic_rewind);
        settingsDrawable = AppCompatResources.getDrawable(context, Drawables.ic_settings);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        // HttpURLConnection, which DefaultHttpDataSource uses, consults the default CookieHandler,
        // so installing this one lets cookies from playlist or license responses flow into later
        // requests.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        FrameLayout.inflate(context, Layouts.player_view, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.contentFrame = findViewById(Ids.content_frame);
        // FIT letterboxes the video inside the frame; setFitScreen can switch to FILL.
        setResizeMode(contentFrame, AspectRatioFrameLayout.RESIZE_MODE_FIT);
        surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(lp);
        // Index 0 puts the video surface beneath any other children of the content frame.
        contentFrame.addView(surfaceView, 0);

        loadingView = findViewById(Ids.loading);
        loadingView.setVisibility(GONE);
        dataUsageText = findViewById(Ids.data_usage);

        errorText = findViewById(Ids.error);
        errorText.setVisibility(GONE);
        errorText.setOnClickListener(this);

        View controlsPlaceholder = findViewById(Ids.controls_placeholder);
        // Inflated with no parent, so the placeholder's layout params are copied over and the new
        // view goes at the placeholder's index, keeping its place in the z-order.
        this.controlsView = FrameLayout.inflate(context, Layouts.player_controls, null);
        controlsView.setLayoutParams(controlsPlaceholder.getLayoutParams());
        ViewGroup parent = (ViewGroup) controlsPlaceholder.getParent();
        int indexViewToReplace = parent.indexOfChild(controlsPlaceholder);
        parent.removeView(controlsPlaceholder);
        parent.addView(controlsView, indexViewToReplace);
        View overlayPlaceholder = findViewById(Ids.overlay_placeholder);
        View overlay = FrameLayout.inflate(context, Layouts.player_overlay, null);
        overlay.setLayoutParams(overlayPlaceholder.getLayoutParams());
        parent = (ViewGroup) overlayPlaceholder.getParent();
        indexViewToReplace = parent.indexOfChild(overlayPlaceholder);
        parent.removeView(overlayPlaceholder);
        parent.addView(overlay, indexViewToReplace);
    }

    /**
     * Does nothing until both a source and a player exist, so setSource before onFinishInflate
     * only stores the source. With a saved position it seeks first and passes resetPosition=false
     * so setMediaSource keeps that seek; without one, resetPosition=true starts at the default
     * position.
     */
    private void preparePlayer() {
        hideError();
        if (mediaSource != null && player != null) {
            // Reported before prepare, so the callback can show its own loading state before the
            // player starts buffering.
            if (callback != null)
                callback.onBufferingStarted(this);
            boolean haveResumePosition = resumeWindow != -1;
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }
            player.setMediaSource(mediaSource, !haveResumePosition);
            player.getMediaItemAt(0).buildUpon().build();
            player.prepare();
            log("prepare()");
        }
    }

    /**
     * Shows total traffic since the baseline, received plus sent, through formatDataSize; it is
     * not a rate per interval. Example: 600 KiB in and 424 KiB out add to 1,048,576 bytes, shown
     * as 1.0 in the M unit.
     */
    private void updateDataUsage() {
        if (dataUsageSupported) {
            long uidRxBytes = TrafficStats.getUidRxBytes(uid);
            long uidTxBytes = TrafficStats.getUidTxBytes(uid);
            String rate = formatDataSize((uidRxBytes - startRxBytes) + (uidTxBytes - startTxBytes));
            if (dataUsageText.getVisibility() != VISIBLE)
                dataUsageText.setVisibility(VISIBLE);
            dataUsageText.setText(rate);
        }
    }

    /**
     * Stores the URI, which onPlayerError later uses to test for a local file, then builds a fresh
     * data source chain and media source and prepares at once. Headers become default request
     * properties on every HTTP request. The DefaultDataSourceFactory wrapper also serves file,
     * asset and content URIs.
     */
    public void setSource(@NonNull Uri uri,
                          String extension,
                          String userAgent,
                          @NonNull Map<String, String> headers,
                          @Nullable DrmInfo drmInfo) {
        this.uri = uri;
        // A null or empty agent is replaced by ExoPlayer's standard string built from the app and
        // the "HDPlayer" name.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), "HDPlayer"
            );
        }

        hideError();
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent(userAgent);
        httpDataSourceFactory.setDefaultRequestProperties(headers);
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getContext(), httpDataSourceFactory);
        mediaSource = buildMediaSource(uri, extension, drmInfo);
        preparePlayer();
    }

    /**
     * Builds the MediaItem, adding Widevine DRM with the license URL, license request headers and
     * multi-session when drmInfo is present. The container type is inferred from the URI, with the
     * extension as a hint, and picks the matching factory.
     */
    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri, String extension, @Nullable DrmInfo drmInfo) {
        int type;

        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(uri);
        if (drmInfo != null) {
            builder.setDrmUuid(com.google.android.exoplayer2.C.WIDEVINE_UUID)
                    .setDrmLicenseUri(drmInfo.getLicenseUrl())
                    .setDrmLicenseRequestHeaders(drmInfo.getRequestProperties())
                    .setDrmMultiSession(true);
        }
        MediaItem mediaItem = builder.build();
        type = com.google.android.exoplayer2.util.Util.inferContentType(uri, extension);
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_HLS:
                // Chunkless preparation lets HLS prepare from playlist data alone when the
                // playlist declares enough about its streams, skipping the download of the first
                // segments.
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem);
            case C.TYPE_RTSP:
                // The RTSP factory opens its own connection, so the headers and user agent set in
                // setSource do not apply to it.
                return new RtspMediaSource.Factory()
                        .createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
            default: {
                // Any other inferred type makes setSource throw before preparePlayer runs, leaving
                // the previous player state unchanged.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * The player and selector are built only in onFinishInflate, so after this nothing in this
     * class creates them again. The public methods that check player for null become no-ops.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Leaving the window releases the player and stops the progress loop by removing the pending
     * runnable and dropping the handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log("Detached from window");
        releasePlayer();
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler = null;
        }
    }

    /**
     * Runs after the XML children exist. It binds every view and gives each button its drawable, a
     * click listener and the touch listener that holds the auto-hide timer. It then builds the
     * adaptive track selector, the player wired to the surface and to this view as listener, the
     * progress loop and the gesture detector.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onFinishInflate() {
        super.onFinishInflate();
        trackPanel = findViewById(Ids.track_panel);
        trackPanel.setVisibility(GONE);
        // The track panel starts hidden and empty; emptiness is what marks it as closed everywhere
        // else.
        trackPanel.setBackground(AppCompatResources.getDrawable(this.getContext(), Drawables.panel_background));
        castContainer = findViewById(Ids.cast_container);
        titleText = findViewById(Ids.title);
        //设置跑马灯允许标志
        titleText.setSelected(true);
        //设置单行显示
        titleText.setSingleLine(true);
        durationText = findViewById(Ids.duration);
        positionText = findViewById(Ids.position);
        seekBar = findViewById(Ids.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        ImageButton closeButton = findViewById(Ids.close_button);
        closeButton.setImageDrawable(closeDrawable);
        closeButton.setOnClickListener(this);
        closeButton.setOnTouchListener(this);
        fullscreenButton = findViewById(Ids.fullscreen_button);
        fullscreenButton.setImageDrawable(fullscreenDrawable);
        fullscreenButton.setOnClickListener(this);
        fullscreenButton.setOnTouchListener(this);
        muteButton = findViewById(Ids.mute_button);
        muteButton.setImageDrawable(volumeOnDrawable);
        muteButton.setOnClickListener(this);
        muteButton.setOnTouchListener(this);
        ImageButton settingsButton = findViewById(Ids.settings_button);
        settingsButton.setImageDrawable(settingsDrawable);
        settingsButton.setOnClickListener(this);
        settingsButton.setOnTouchListener(this);
        playPauseButton = findViewById(Ids.play_pause_button);
        playPauseButton.setImageDrawable(pauseDrawable);
        playPauseButton.setOnClickListener(this);
        playPauseButton.setOnTouchListener(this);
        centerPlayPauseButton = findViewById(Ids.center_play_pause_button);
        centerPlayPauseButton.setImageDrawable(pauseLargeDrawable);
        centerPlayPauseButton.setOnClickListener(this);
        centerPlayPauseButton.setOnTouchListener(this);
        forwardButton = findViewById(Ids.forward_button);
        forwardButton.setImageDrawable(forwardDrawable);
        forwardButton.setOnClickListener(this);
        forwardButton.setOnTouchListener(this);
        rewindButton = findViewById(Ids.rewind_button);
        rewindButton.setImageDrawable(rewindDrawable);
        rewindButton.setOnClickListener(this);
        rewindButton.setOnTouchListener(this);
        ImageButton fitScreenButton = findViewById(Ids.fit_screen_button);
        fitScreenButton.setImageDrawable(fitScreenDrawable);
        fitScreenButton.setOnClickListener(this);
        fitScreenButton.setOnTouchListener(this);
        dragHandle = findViewById(Ids.drag_handle);
        dragHandle.setOnTouchListener(this);
        dragHandle.setOnClickListener(this);
        extraControls = findViewById(Ids.extra_controls);
        infoText = findViewById(Ids.info);
        volumePanel = findViewById(Ids.volume_panel);
        volumeProgress = findViewById(Ids.volume_progress);
        brightnessPanel = findViewById(Ids.brightness_panel);
        brightnessProgress = findViewById(Ids.brightness_progress);

        trackSelector = new DefaultTrackSelector(getContext(), new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
        DefaultTrackSelector.ParametersBuilder par = new DefaultTrackSelector.ParametersBuilder(getContext());
        // Sets a minimum video height of 400 pixels and no minimum width for the selector's
        // choice; the user's track menu sets overrides on top of these parameters.
        par.setMinVideoSize(0, 400);
        trackSelector.setParameters(par);

        // EXTENSION_RENDERER_MODE_PREFER puts extension decoders, when present in the app, ahead
        // of the platform MediaCodec decoders.
        player = new SimpleExoPlayer.Builder(getContext(), new com.google.android.exoplayer2.DefaultRenderersFactory(getContext())
                .setExtensionRendererMode(com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER))
                .setTrackSelector(trackSelector)
                .build();
        player.setVideoSurfaceView(surfaceView);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        player.addVideoListener(this);
        player.addListener(this);
        // Playback starts as soon as any prepared source is ready, with no separate play call
        // needed after setSource.
        player.setPlayWhenReady(true);
        player.addVideoListener(this);
        player.addVideoListener(this);

        player.seekToDefaultPosition();

        if (progressHandler == null) {
            progressHandler = new Handler();
        }
        // Starts the 250 ms refresh loop even before any source is set; updateProgress then shows
        // zero duration and disables seeking.
        progressHandler.post(progressUpdater);

        // The handler receives this view as its GestureListener; onTouchEvent feeds it every
        // event.
        gestureDetector = new GestureDetector(this.getContext(), new PlayerGestureHandler(this.getContext(), this));
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
    }

    /**
     * Turns the error into a message, sends it to the callback and shows it with a retry prompt,
     * then decides where a retry should start. For renderer errors only decoder initialization
     * failures get a message; other renderer errors leave errorString null, so nothing is
     * dispatched or shown. Source errors say "No connection" only for a remote URI while offline.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        switch (e.type) {
            case ExoPlaybackException.TYPE_RENDERER:
                log("Error: TYPE_RENDERER: " + e.getRendererException().getMessage());
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null codecInfo means no usable decoder was found at all, which is split by
                    // cause below. A non-null codecInfo means one was found but failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = String.format("This device does not provide a secure decoder for %1$s",
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = String.format("This device does not provide a decoder for %1$s",
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = String.format("Unable to instantiate decoder %1$s", decoderInitializationException.codecInfo.name);
                    }
                }
                break;
            case ExoPlaybackException.TYPE_SOURCE:
                log("Error: TYPE_SOURCE: " + e.getSourceException().getMessage());
                // Local files report the generic playback error even when offline, since no
                // network is involved.
                if (com.google.android.exoplayer2.util.Util.isLocalFileUri(uri)) {
                    errorString = getContext().getString(Strings.playback_error);
                } else if (PlayerUtils.isOnline(this.getContext())) {
                    errorString = getContext().getString(Strings.playback_error);
                } else {
                    errorString = "No connection";
                }
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                log("Error: TYPE_UNEXPECTED: " + e.getUnexpectedException().getMessage());
                errorString = getContext().getString(Strings.playback_error);
                break;
            default:
                log("Error: TYPE_Other");
                errorString = "Unknown error";
                break;
        }
        // Only named errors reach the callback; dispatchError throws when no callback is set, so
        // the text below needs one.
        if (errorString != null) {
            log(errorString);
            //回调
            dispatchError(new Exception(errorString));
            // 重试按钮
            setError(String.format("%s \n\n Tap to Retry.", errorString));
        }
        // Behind the live window means the saved position has already fallen out of the live
        // stream's window. Resuming there cannot work, so the saved position is cleared and the
        // source is prepared again from the default position.
        if (isBehindLiveWindow(e)) {
            // Re-initialize player at the live edge.
            clearResumePosition();
            preparePlayer();
            log("isBehindLiveWindow, resumeWindow: " + resumeWindow + ", resumePosition: " + resumePosition);
        } else {
            // For other errors the current window and position are saved, so a later
            // preparePlayer, for example from a retry, seeks back to where playback stopped.
            updateResumePosition();
            log("resumeWindow: " + resumeWindow + ", resumePosition: " + resumePosition);
        }
    }

    public void setMyHlsParser(boolean hlsParser) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.EventListener.super.onPlaybackStateChanged(state);
    }

    /**
     * Aspect ratio is width times pixel ratio over height, and 1 when either side is zero.
     * Anamorphic 1440x1080 with a pixel ratio of 4/3 gives 1920 / 1080, about 1.78. The title gets
     * the coded size appended, so a stored title of "News" becomes "News (1440x1080)".
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        float aspectRatio = videoHeight == 0 || videoWidth == 0 ? 1 : (videoWidth * pixelWidthHeightRatio) / videoHeight;
        contentFrame.setAspectRatio(aspectRatio);
        if (videoWidth > 0 && videoHeight > 0) {
            String resolutionTitle = title + " (" + videoWidth + "x" + videoHeight + ")";
            titleText.setText(resolutionTitle);
        }
    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {
        Player.EventListener.super.onStaticMetadataChanged(metadataList);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        VideoListener.super.onVideoSizeChanged(videoSize);
    }

    /**
     * Icons follow playWhenReady, the intent to play, so they show pause while buffering too.
     * ENDED rewinds to 0 and clears playWhenReady, so the play button starts over. IDLE hides the
     * spinner and controls, READY tells the callback buffering ended, and BUFFERING shows the
     * spinner and clears any old error text.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady) {
            playPauseButton.setImageDrawable(pauseDrawable);
            centerPlayPauseButton.setImageDrawable(pauseLargeDrawable);
        } else {
            playPauseButton.setImageDrawable(playDrawable);
            centerPlayPauseButton.setImageDrawable(playLargeDrawable);
        }
        switch (playbackState) {
            case Player.STATE_ENDED:
                player.seekTo(0);
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_IDLE:
                loadingView.setVisibility(GONE);
                hideControls();
                break;
            case Player.STATE_READY:
                loadingView.setVisibility(GONE);
                if (this.callback != null) {
                    this.callback.onBufferingEnded(this);
                }
                break;
            case Player.STATE_BUFFERING:
                loadingView.setVisibility(VISIBLE);
                hideError();
                break;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    public void hideInfo() {
        if (infoText.getVisibility() == VISIBLE) {
            infoText.setVisibility(GONE);
        }
    }

    /**
     * Does nothing until updateProgress has seen a positive duration; each call moves 500 ms.
     */
    public void seekForward() {
        if (seekable) {
            seekForwardStep();
        }
    }

    public void seekBackward() {
        if (seekable) {
            seekBackwardStep();
        }
    }

    /**
     * Every event goes to the gesture detector first. When the finger lifts, the info text and
     * gesture panels are hidden and the stored start values reset, so the next drag measures from
     * fresh levels. Returning true claims the whole gesture, so this view keeps getting the moves
     * and the lift after ACTION_DOWN.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (infoText.getVisibility() == VISIBLE) {
                infoText.setVisibility(GONE);
            }
            if (volumePanel.getVisibility() == VISIBLE) {
                volumePanel.setVisibility(INVISIBLE);
                startVolume = -1;
            }
            if (brightnessPanel.getVisibility() == VISIBLE) {
                brightnessPanel.setVisibility(INVISIBLE);
                startBrightness = -1;
            }
        }
        return true;
    }

    /**
     * The visibility test reads the controls' alpha, so a tap during a fade acts on how far the
     * fade has got.
     */
    @Override
    public void onSingleTap() {
        if (isControlsVisible())
            hideControls();
        else
            showControls();
    }

    /**
     * Seeks 500 ms per call when the stream is seekable and the view is fullscreen or not
     * floating; a floating, windowed player ignores horizontal slides.
     */
    @Override
    public void onHorizontalSlide(boolean slideForward) {
        if (fullscreen && seekable) {
            if (slideForward)
                seekForwardStep();
            else
                seekBackwardStep();
        } else if (!floating && seekable) {
            if (slideForward) {
                seekForwardStep();
            } else {
                seekBackwardStep();
            }
        }
    }

    @Override
    public void onVerticalSlide(float distanceY, int screenHalf) {
        // screenHalf 1 routes to brightness through the callback; anything else changes volume. Both
        // work only in fullscreen or when not floating.
        if (fullscreen) {//全屏模式下
            if (screenHalf == 1) {//亮度
                if (callback != null) {
                    callback.onBrightnessChanged(distanceY);
                }
            } else {
                changeVolume(distanceY);
            }
        } else if (!floating) {
            if (screenHalf == 1) {//亮度
                if (callback != null) {
                    callback.onBrightnessChanged(distanceY);
                }
            } else {
                changeVolume(distanceY);
            }
        }
    }

    @Override
    public void onDoubleTap() {
        if (callback != null) {
            callback.onDoubleTap();
        }
    }

    /**
     * Handles both the drag handle and every control button. On the handle, DOWN records the start
     * point and tells the callback a resize began, and MOVE reports the total offset from that
     * point, not the step since the last move. Down at (100,200) and a move to (130,180) gives
     * onResize(30,-20). For every view, DOWN holds the controls and UP restarts the 3 s timer.
     * Returning false leaves clicks to the click listeners.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (v.getId() == Ids.drag_handle) {
            final int act = event.getAction() & MotionEvent.ACTION_MASK;
            switch (act) {
                case MotionEvent.ACTION_DOWN:
                    this.dragStartX = event.getRawX();
                    this.dragStartY = event.getRawY();
                    if (callback != null) {
                        callback.onResizeStart();
                    }
                    break;
                //移动中动态设置位置
                case MotionEvent.ACTION_MOVE:
                    if (callback != null) {
                        callback.onResize((int) (event.getRawX() - this.dragStartX), (int) (event.getRawY() - this.dragStartY));
                    }
                    break;
            }
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                hideHandler.removeMessages(MessageHandlerWhat.ANIMATE_OUT);
                break;
            case MotionEvent.ACTION_UP:
                showControlsTemporarily();
                break;
        }
        return false;
    }

    /**
     * Multiplies by the horizontal dpi over the 160 baseline and rounds; at an xdpi of 320, 10 dp
     * becomes 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setFitScreen(boolean fitScreen) {
        this.fitScreen = fitScreen;
        setResizeMode(contentFrame, fitScreen ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public void setVol(boolean enableVol) {
    }

    /**
     * Rebuilds the current parameters so the minimum video size and any track overrides are kept
     * while only the bitrate flag changes.
     */
    public void setForceLowestBitrate(boolean forceLowestBitrate) {
        DefaultTrackSelector.ParametersBuilder par = trackSelector.buildUponParameters();
        par.setForceLowestBitrate(forceLowestBitrate);
        trackSelector.setParameters(par);
    }

    /**
     * In fullscreen the drag handle is hidden and extra controls appear if enabled. Leaving
     * fullscreen shows the handle only while floating and always hides the extra controls. The new
     * state is stored before the callback hears of it, and the system bars are hidden in both
     * cases.
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            fullscreenButton.setImageDrawable(fullscreenExitDrawable);
            dragHandle.setVisibility(GONE);
            if (showExtraControls)
                extraControls.setVisibility(VISIBLE);
        } else {
            fullscreenButton.setImageDrawable(fullscreenDrawable);
            if (floating)
                dragHandle.setVisibility(VISIBLE);
            extraControls.setVisibility(GONE);
        }
        this.fullscreen = fullscreen;
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }
        hideSystemUi();
    }

    /**
     * Turning floating off hides the handle at once; turning it back on shows it only at the next
     * setFullscreen(false).
     */
    public void setIsFloating(boolean floating) {
        this.floating = floating;
        if (!floating) {
            dragHandle.setVisibility(GONE);
        }
    }

    public void setLoading(boolean loading) {
        if (loading)
            loadingView.setVisibility(VISIBLE);
        else
            loadingView.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
        this.title = title;
    }

    /**
     * Changes only the player's output gain between 0 and 1; the system music volume and the
     * volume gesture keep working.
     */
    private void setMute(boolean mute) {
        if (mute) {
            muteButton.setImageDrawable(volumeOffDrawable);
            player.setVolume(0);
        } else {
            muteButton.setImageDrawable(volumeOnDrawable);
            player.setVolume(1);
        }
    }

    /**
     * Steps back 500 ms only when more than 500 ms has played, so the target is never below 1 ms.
     * At 12,000 ms it seeks to 11,500 and shows that position over the duration in the info text.
     */
    private void seekBackwardStep() {
        if (player == null)
            return;
        int currentPos = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();
        if (currentPos > 500) {
            infoText.setVisibility(VISIBLE);
            player.seekTo(currentPos - 500);
            String s = formatTime(currentPos - 500) + "/" +
                    formatTime(duration);
            infoText.setText(s);
        }
    }

    /**
     * Steps forward 500 ms only when more than 500 ms remains. With a duration of 60,000, a
     * position of 59,600 is not below 59,500, so nothing happens.
     */
    private void seekForwardStep() {
        if (player == null)
            return;
        int currentPos = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();

        if (currentPos < (duration - 500L)) {
            infoText.setVisibility(VISIBLE);
            player.seekTo(currentPos + 500);
            String s = formatTime(currentPos + 500) + "/" +
                    formatTime(duration);
            infoText.setText(s);
        }
    }

    /**
     * Runs every 250 ms from progressUpdater. An unknown or negative duration becomes 0, which
     * disables the seek bar, the skip buttons and the seek gestures through seekable. Otherwise
     * rewind is enabled past the first 10 s and forward while more than 10 s remains. With a
     * duration of 60,000 and position 55,000, 55,000 is not below 50,000, so forward is disabled.
     */
    private void updateProgress() {
        if (progressHandler != null && seekBar != null) {
            if (player != null) {
                long duration = player.getDuration();
                long contentPosition = player.getContentPosition();
                if (duration < 0) {
                    duration = 0;
                }
                positionText.setText(formatTime(player.getCurrentPosition()));
                durationText.setText(formatTime(duration));
                // The bar's range is in milliseconds cast to int, so position and buffered
                // position land on the same scale as the max.
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) player.getCurrentPosition());
                seekBar.setSecondaryProgress((int) player.getBufferedPosition());
                if (duration <= 0) {
                    seekBar.setEnabled(false);
                    seekable = false;
                    rewindButton.setEnabled(false);
                    rewindButton.setAlpha(0.4f);
                    forwardButton.setEnabled(false);
                    forwardButton.setAlpha(0.4f);
                } else {
                    seekBar.setEnabled(true);
                    seekable = true;
                    if (contentPosition > 10000) {
                        rewindButton.setEnabled(true);
                        rewindButton.setAlpha(1.0f);
                    } else {
                        rewindButton.setEnabled(false);
                        rewindButton.setAlpha(0.4f);
                    }
                    if (contentPosition < duration - 10000) {
                        forwardButton.setEnabled(true);
                        forwardButton.setAlpha(1.0f);
                    } else {
                        forwardButton.setEnabled(false);
                        forwardButton.setAlpha(0.4f);
                    }
                }
            }
        }
    }

    /**
     * Hides the center play button and the skip buttons so only the error shows; hideError puts
     * them back, including when buffering starts.
     */
    public void setError(@NonNull String message) {
        if (errorText.getVisibility() != VISIBLE) {
            errorText.setVisibility(VISIBLE);
        }
        errorText.setText(message);
        centerPlayPauseButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        rewindButton.setVisibility(View.GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Splits milliseconds into whole hours, minutes within the hour and seconds within the minute
     * for the time_format resource. 3,725,000 ms gives 1, 2 and 5.
     */
    private String formatTime(long mms) {
        return String.format(this.getContext().getString(Strings.time_format),
                TimeUnit.MILLISECONDS.toHours(mms),
                TimeUnit.MILLISECONDS.toMinutes(mms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mms)),
                TimeUnit.MILLISECONDS.toSeconds(mms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mms)));
    }

    /**
     * Sets the player to play, tells the callback on every call, and posts the progress runnable
     * again, recreating the handler if a detach had dropped it.
     */
    public void play() {
        if (this.player == null) {
            return;
        }
        this.player.setPlayWhenReady(true);
        if (this.callback != null) {
            callback.onPlaybackStarted(this);
        }
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
        progressHandler.post(progressUpdater);
    }

    public void pause() {
        // Pausing only while the player is set to play, buffering included, keeps onPause from
        // firing for a player that is already paused.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            if (callback != null) {
                callback.onPause(this);
            }
        }
    }

    /**
     * Restores the center play button and skip buttons even when no error was showing.
     */
    public void hideError() {
        if (errorText.getVisibility() == VISIBLE) {
            errorText.setVisibility(GONE);
        }
        centerPlayPauseButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only user drags seek; updateProgress sets the bar's position with fromUser false, so its
     * refreshes never trigger a seek back.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Holds the controls on screen for the whole drag; onStopTrackingTouch restarts the 3 s
        // timer once the finger lifts.
        hideHandler.removeMessages(MessageHandlerWhat.ANIMATE_OUT);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showControlsTemporarily();
    }

    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }

    /**
     * Every id is tested on its own, so exactly one branch runs for each button. Play/pause checks
     * the intent flag, so tapping while buffering pauses. The fullscreen branch flips the field
     * before setFullscreen stores the same value. Skip buttons jump 10 s. An error tap only hides
     * the error when a callback exists to retry.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ((id == Ids.play_pause_button || id == Ids.center_play_pause_button) && player != null) {
            if (player.getPlayWhenReady()) {
                pause();
            } else {
                play();
            }
        }
        if (id == Ids.mute_button) {
            muted = !muted;
            setMute(muted);
        }
        if (id == Ids.settings_button) {
            toggleTrackTypePanel();
        }
        if (id == Ids.fullscreen_button) {
            setFullscreen(fullscreen = !fullscreen);
        }
        if (id == Ids.close_button) {
            if (callback != null)
                callback.onClose();
        }
        if (id == Ids.fit_screen_button) {
            setFitScreen(!fitScreen);
        }
        if (id == Ids.forward_button) {
            if (player != null) {
                player.seekTo(player.getCurrentPosition() + 10000);
            }
        }
        if (id == Ids.rewind_button) {
            if (player != null) {
                player.seekTo(player.getCurrentPosition() - 10000);
            }
        }
        if (id == Ids.error) {
            if (callback != null) {
                callback.onRetry(this);
                hideError();
            }
        }
    }

    /**
     * Bound to the main looper so the hide always runs on the UI thread. It skips hiding while the
     * track panel has children, so an open menu keeps the controls up until it closes.
     */
    @SuppressLint("HandlerLeak")
    public class ControlsHandler extends Handler {
        public ControlsHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageHandlerWhat.ANIMATE_OUT:
                    if (!isTrackPanelOpen())
                        hideControls();
                    break;
            }
        }
    }

    /**
     * Shows the controls and replaces any pending hide with one 3000 ms out, so each call restarts
     * the countdown rather than adding another.
     */
    public void showControlsTemporarily() {
        final int defaultHideTime = 3000;
        showControls();
        hideHandler.removeMessages(MessageHandlerWhat.ANIMATE_OUT);
        Message msg = hideHandler.obtainMessage(MessageHandlerWhat.ANIMATE_OUT);
        hideHandler.sendMessageDelayed(msg, defaultHideTime);
    }

    @CheckResult
    public boolean isControlsVisible() {
        // Treats alpha above 0.5 as visible, so a fade counts as shown or hidden depending on how
        // far it got.
        return controlsView != null && controlsView.getAlpha() > 0.5f;
    }

    @CheckResult
    public boolean isErrorVisible() {
        return errorText != null && errorText.getVisibility() == VISIBLE;
    }

    /**
     * Cancels any running fade, snaps to full alpha and fades to 0 with deceleration. At the end
     * it re-hides the system bars and sets GONE, which stops the hidden controls from taking focus
     * or clicks.
     */
    public void hideControls() {
        if (!isControlsVisible())
            return;
        hideHandler.removeMessages(MessageHandlerWhat.ANIMATE_OUT);
        controlsView.animate().cancel();
        controlsView.setAlpha(1.0f);
        controlsView.setVisibility(View.VISIBLE);
        controlsView.animate()
                .alpha(0.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideSystemUi();
                        if (controlsView != null)
                            controlsView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Fades from 0 to full alpha; at the end it calls showControlsTemporarily, whose own
     * showControls call returns early because alpha is now 1, so it only schedules the 3 s hide.
     */
    public void showControls() {
        if (isControlsVisible())
            return;
        // Moves focus to the center play button so a remote or d-pad lands on it first.
        centerPlayPauseButton.requestFocus();
        controlsView.animate().cancel();
        controlsView.setAlpha(0.0f);
        controlsView.setVisibility(View.VISIBLE);
        controlsView.animate()
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideSystemUi();
                        showControlsTemporarily();
                    }
                })
                .start();
    }

    @CheckResult
    public boolean isTrackPanelOpen() {
        return trackPanel != null && trackPanel.getChildCount() > 0;
    }

    /**
     * Hides the status and navigation bars and keeps the layout stable; on KitKat and later the
     * sticky immersive flags bring the bars back only briefly on a swipe.
     */
    private void hideSystemUi() {
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        setSystemUiVisibility(flag);
    }

    @CheckResult
    public boolean isPlaying() {
        // True only while the player is actually advancing, unlike the button icons, which follow
        // playWhenReady.
        return player != null && player.isPlaying();
    }

    private static final class MessageHandlerWhat {
        /**
         * The only message kind ControlsHandler acts on: fade the controls out.
         */
        private static final int ANIMATE_OUT = 1;
    }

    static {
        // Runs when the class loads, before any constructor, so init always finds the manager
        // ready to install.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }
}
