package com.android.wopl.core;

import player.DrmInfo;
import player.PlayerCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.wopl.AppInit;
import com.android.wopl.C;
import com.android.wopl.TokenDecoder;
import com.android.wopl.model.Channel;
import com.google.android.exoplayer2.util.Util;
import com.quarivex.hdplayer.HDPlayerView;

import network.TextRequest;
import network.VolleyQueues;

import grave.gem.diplomat.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AppController;
import helpers.PrefsUtil;
import app.ads.RemoteConfigHelper;

public class HDPlayerService extends AbstractHiltService implements PlayerCallback {

    com.google.android.gms.analytics.Tracker analyticsTracker;
    PrefsUtil playerPreferences;
    RemoteConfigHelper urlUtil;

    private Channel channel;
    private int quality = 0;
    private int streamType = 0;
    private WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    private ViewGroup containerView;
    private HDPlayerView playerView;
    private int windowType;
    private int positionX = 0;
    private int positionY = 0;
    private double baseHeight = 0;
    private double baseWidth = 0;
    private boolean fullscreen = false;
    private String title = "";
    private String userAgent;
    private String sourceUrl;
    private final Map<String, String> requestHeaders = new HashMap<>();
    private DrmInfo drmInfo = null;
    private boolean localPlayback = false;

    private void handleResponse(String string) {
        try {
            JSONObject mainResp = new JSONObject(string);
            String status = mainResp.getString("status");
            if (status.equals("ok")) {
                JSONObject data = mainResp.getJSONObject("data");
                String method = data.getString("method");
                String tempToken = TokenDecoder.decode(data.getString("token"));
                JSONArray tokens = null;
                if (tempToken != null) {
                    try {
                        tokens = new JSONArray(new String(Base64.decode(tempToken, Base64.NO_WRAP)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String link = data.getString("link");
                boolean mhp = data.getBoolean("mhp");
                playerView.setMyHlsParser(mhp);
                String userAgent = data.getString("ua");
                String referrer = data.getString("ref");
                String clientIp = data.getString("ip");
                if (data.getBoolean("drm")) {
                    HashMap<String, String> drmHeaders = new HashMap<>();
                    JSONObject headerObject = new JSONObject(new String(Base64.decode(TokenDecoder.decode(data.getString("lUrlH")), Base64.NO_WRAP)));
                    for (Iterator<String> it = headerObject.keys(); it.hasNext(); ) {
                        String key = it.next();
                        drmHeaders.put(key, headerObject.getString(key));
                    }
                    String licenseUrl = data.getString("lUrl");
                    drmInfo = new DrmInfo(licenseUrl, drmHeaders);
                } else {
                    drmInfo = null;
                }
                String extension = data.getString("ext");
                Map<String, String> playbackHeaders = new HashMap<>();
                if (!TextUtils.isEmpty(userAgent)) {
                    playbackHeaders.put("user-agent", userAgent);
                }
                if (!TextUtils.isEmpty(referrer)) {
                    playbackHeaders.put("referer", referrer);
                }
                JSONObject headersObject = new JSONObject(new String(Base64.decode(TokenDecoder.decode(data.getString("h")), Base64.NO_WRAP)));
                for (Iterator<String> it = headersObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    playbackHeaders.put(key, headersObject.getString(key));
                }
                if (TextUtils.isEmpty(link) || link.equals("null")) {
                    playerView.setError(getString(R.string.no_data_found_tap));
                    return;
                }
                switch (method) {
                    case "hd": {
                        if (tokens != null && tokens.length() >= 2) {
                            String value = tokens.get(0).toString();
                            String token = tokens.get(1).toString();
                            Uri uri = Uri.parse(C.INSTANCE.sa(link, value, clientIp, token, AppInit.getAppKey()));
                            playerView.setSource(uri, extension, userAgent, playbackHeaders, drmInfo);
                        } else {
                            playerView.setError(getString(R.string.no_data_found_tap));
                        }
                        break;
                    }
                    case "self": {
                        if (tokens != null && tokens.length() >= 4) {
                            String tokenType = tokens.get(0).toString();
                            String tokenHeaders = new String(Base64.decode(TokenDecoder.decode(tokens.get(1).toString()), Base64.NO_WRAP));
                            String tokenMethod = tokens.get(2).toString();
                            String tokenBody = new String(Base64.decode(TokenDecoder.decode(tokens.get(3).toString()), Base64.NO_WRAP));
                            String sourceArrayString = new String(Base64.decode(TokenDecoder.decode(link), Base64.NO_WRAP));
                            requestStreamWithHeaders(tokenType, tokenHeaders, tokenMethod, tokenBody, sourceArrayString, extension, userAgent, playbackHeaders);
                        } else {
                            playerView.setError(getString(R.string.no_data_found_tap));
                        }
                        break;
                    }
                    case "wms": {
                        if (tokens != null && tokens.length() >= 2) {
                            String reverse = tokens.get(0).toString();
                            String swapped = tokens.get(1).toString();
                            Uri wmUri = Uri.parse(C.INSTANCE.wma(link, reverse, clientIp, swapped, AppInit.getAppKey()));
                            playerView.setSource(wmUri, extension, userAgent, playbackHeaders, drmInfo);
                        } else {
                            playerView.setError(getString(R.string.no_data_found_tap));
                        }
                        break;
                    }
                    default:
                        playerView.setSource(Uri.parse(link), extension, userAgent, playbackHeaders, drmInfo);
                }
            } else {
                playerView.setError(getString(R.string.no_data_found_tap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            playerView.setError(getString(R.string.no_data_found_tap));
        }
    }

    private void showConnectionError(VolleyError error) {
        AppInit.reportError(this, error);
        playerView.setError(getResources().getString(R.string.conn_error_tap));
    }

    private void requestWithSource(final String type, final String link, final String ext, final String uAgent, final Map<String, String> hdr, final String response) {
        requestStreamPost(response, type, link, ext, uAgent, hdr);
    }

    private void showStreamError(VolleyError error) {
        playerView.setError(getResources().getString(R.string.conn_error_tap));
    }

    private void handleLinkResponse(String extension, String userAgent, Map<String, String> headers, String responseData) {
        try {
            JSONObject response = new JSONObject(responseData);
            String link = response.has("link") ? response.getString("link") : "null";
            String token = response.has("token") ? response.getString("token") : "null";
            if (token.equals("null")) {
                if (!link.equals("null")) {
                    playerView.setSource(Uri.parse(link), extension, userAgent, headers, drmInfo);
                } else {
                    playerView.setError(getString(R.string.no_data_found_tap));
                }
                return;
            }
            JSONArray sourceArray = null;
            String secretToken = TokenDecoder.decode(token);
            if (secretToken != null) {
                try {
                    sourceArray = new JSONArray(new String(Base64.decode(secretToken, Base64.NO_WRAP)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sourceArray != null && sourceArray.length() >= 4) {
                    String type = sourceArray.get(0).toString();
                    String headerStr = new String(Base64.decode(TokenDecoder.decode(sourceArray.get(1).toString()), Base64.NO_WRAP));
                    String method = sourceArray.get(2).toString();
                    String body = new String(Base64.decode(TokenDecoder.decode(sourceArray.get(3).toString()), Base64.NO_WRAP));
                    String sourceUrl = new String(Base64.decode(TokenDecoder.decode(link), Base64.NO_WRAP));
                    requestStreamWithHeaders(type, headerStr, method, body, sourceUrl, extension, userAgent, headers);
                } else {
                    playerView.setError(getString(R.string.no_data_found_tap));
                }
            } else {
                playerView.setError(getString(R.string.no_data_found_tap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            playerView.setError(getString(R.string.no_data_found_tap));
        }
    }

    private void requestChannelStream() {
        playerView.resetControls();
        if (!playerView.isLoading()) {
            playerView.setLoading(true);
        }
        playerView.setTitle(channel.getTitle());
        Request<String> stringRequest = new TextRequest(Request.Method.GET, urlUtil.buildUrl(1) + channel.getId() + "&quality=" + quality + "&type=" + streamType, (string) -> handleResponse(string), error -> showConnectionError(error)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        RequestQueue queue = VolleyQueues.create(getApplicationContext());
        stringRequest.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        queue.add(stringRequest);
    }

    private void requestStreamWithHeaders(final String type, final String headers, final String method, final String body, final String link, final String ext, final String uAgent, final Map<String, String> hdr) {
        playerView.resetControls();
        if (!playerView.isLoading()) {
            playerView.setLoading(true);
        }
        // Only the first of the comma-separated URLs is requested
        String[] urls = link.split(",");
        Request<String> stringRequest = new TextRequest(Integer.parseInt(method), urls[0], (string) -> requestWithSource(type, link, ext, uAgent, hdr, string), error -> showStreamError(error)) {
            @Override
            public byte[] getBody() {
                return body.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                try {
                    JSONObject headersJson = new JSONObject(headers);
                    for (Iterator<String> it = headersJson.keys(); it.hasNext(); ) {
                        String key = it.next();
                        headerMap.put(key, headersJson.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return headerMap;
            }
        };
        RequestQueue queue = VolleyQueues.create(getApplicationContext());
        stringRequest.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        queue.add(stringRequest);
    }

    private void requestStreamPost(final String data, final String type, final String source, final String ext, final String uAgent, final Map<String, String> hdr) {
        playerView.resetControls();
        if (!playerView.isLoading()) {
            playerView.setLoading(true);
        }
        Request<String> stringRequest = new TextRequest(Request.Method.POST, urlUtil.buildUrl(4), (response) -> handleLinkResponse(ext, uAgent, hdr, response), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                playerView.setError(getResources().getString(R.string.conn_error_tap));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("data", data);
                params.put("source", source);
                return params;
            }
        };
        RequestQueue queue = VolleyQueues.create(getApplicationContext());
        stringRequest.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        queue.add(stringRequest);
    }

    private void applyWindowLayout(WindowManager.LayoutParams params) {
        if (fullscreen) {
            WindowManager.LayoutParams layout = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
            layout.windowAnimations = R.style.WindowAnim;
            layout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            layout.screenBrightness = params.screenBrightness;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                layout.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            windowManager.updateViewLayout(containerView, layout);
        } else {
            windowManager.updateViewLayout(containerView, params);
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return Math.round(dp * dm.density);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        this.fullscreen = fullscreen;
        applyWindowLayout(layoutParams);
    }

    @Override
    public void onBrightnessChanged(float brightness) {
        WindowManager.LayoutParams layout = layoutParams;
        // The change is applied to the brightness captured on the first call
        if (HDPlayerView.startBrightness == -1) {
            HDPlayerView.startBrightness = layout.screenBrightness;
            if (HDPlayerView.startBrightness <= 0.01f) {
                HDPlayerView.startBrightness = 0.01f;
            }
        }
        layout.screenBrightness = HDPlayerView.startBrightness + brightness;
        if (layout.screenBrightness >= 1) {
            layout.screenBrightness = 1;
        } else if (layout.screenBrightness <= 0.01f) {
            layout.screenBrightness = 0.01f;
        }
        applyWindowLayout(layout);
        float percent = layout.screenBrightness * 100;
        playerView.showBrightness(percent);
    }

    @Override
    public void onResize(int w, int h) {
        WindowManager.LayoutParams layout = layoutParams;
        double width = this.baseWidth + w;
        double height = this.baseHeight + h;
        if (width >= (dpToPx(200))) {
            layout.width = (int) width;
        } else {
            layout.width = dpToPx(200);
        }
        if (height >= (dpToPx(120))) {
            layout.height = (int) height;
        } else {
            layout.height = dpToPx(120);
        }
        windowManager.updateViewLayout(containerView, layout);
    }

    @Override
    public void onResizeStart() {
        baseWidth = layoutParams.width;
        baseHeight = layoutParams.height;
    }

    @Override
    public void onClose() {
        stopSelf();
    }

    @Override
    public void onError(HDPlayerView view, Exception e) {
    }

    @Override
    public void onRetry(HDPlayerView view) {
        Toast.makeText(this, "Retrying", Toast.LENGTH_SHORT).show();
        if (localPlayback) {
            playerView.setSource(Uri.parse(sourceUrl), "", userAgent, requestHeaders, drmInfo);
        } else {
            requestChannelStream();
        }
    }

    @Override
    public void onPlaybackStarted(HDPlayerView view) {
    }

    @Override
    public void onBufferingStarted(HDPlayerView view) {
    }

    @Override
    public void onBufferingEnded(HDPlayerView view) {
    }

    @Override
    public void onPlaybackEnded(HDPlayerView view) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        analyticsTracker.setScreenName("HDPlayerService");
        analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // We need this to intercept system back button
        containerView = new RelativeLayout(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (fullscreen && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    playerView.setFullscreen(false);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        containerView.setBackgroundColor(Color.BLACK);
        View layout = LayoutInflater.from(this).inflate(R.layout.vp, containerView, false);
        containerView.addView(layout);
        containerView.setFocusableInTouchMode(true); //This is important for receiving back button event

        playerView = layout.findViewById(R.id.player);
        playerView.setCallback(this);
        playerView.setDisplayDataUsage(playerPreferences.isDataUsageEnabled());
        playerView.setForceLowestBitrate(playerPreferences.isForceLowestEnabled());
        playerView.setFitScreen(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams = new WindowManager.LayoutParams(dpToPx(250), dpToPx(150), windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.windowAnimations = R.style.WindowAnim;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        positionX = (size.x / 2) - (dpToPx(125));
        positionY = (size.y / 2) - (dpToPx(75));
        layoutParams.x = positionX;
        layoutParams.y = positionY;
        windowManager.addView(containerView, layoutParams);
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private WindowManager.LayoutParams paramsF = layoutParams;
            private double startX;
            private double startY;
            private double touchedX;
            private double touchedY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (fullscreen) {
                    return false;
                }
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        startX = paramsF.x;
                        startY = paramsF.y;

                        touchedX = event.getRawX();
                        touchedY = event.getRawY();

                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        positionX = (int) (startX + (event.getRawX() - touchedX));
                        paramsF.x = positionX;
                        positionY = (int) (startY + (event.getRawY() - touchedY));
                        paramsF.y = positionY;
                        windowManager.updateViewLayout(containerView, paramsF);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(containerView);
    }

    @Override
    public void onDoubleTap() {
        if (playerView != null) {
            playerView.setFullscreen(!fullscreen);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null)
            return START_STICKY;
        switch (intent.getAction()) {
            case "stm":
                localPlayback = false;
                try {
                    channel = intent.getParcelableExtra("data");
                    quality = intent.getIntExtra("quality", 0);
                    streamType = intent.getIntExtra("type", 0);
                    if (AppController.canPlay(getApplicationContext(), playerPreferences)) {
                        requestChannelStream();
                    } else stopSelf();
                } catch (NullPointerException e) {
                    stopSelf();
                }
                break;
            case "local":
                localPlayback = true;
                userAgent = Util.getUserAgent(this, "HDPlayer");
                if (intent.getStringExtra("ua") != null) {
                    requestHeaders.put("user-agent", intent.getStringExtra("ua"));
                    userAgent = intent.getStringExtra("ua");
                }
                if (intent.getStringExtra("ref") != null) {
                    requestHeaders.put("referer", intent.getStringExtra("ref"));
                }
                if (intent.getSerializableExtra("headers") != null) {
                    HashMap<String, String> extraHeaders = (HashMap<String, String>) intent.getSerializableExtra("headers");
                    if (extraHeaders.containsKey("User-Agent")) {
                        userAgent = extraHeaders.get("User-Agent");
                    }
                    requestHeaders.putAll(extraHeaders);
                }
                drmInfo = intent.getParcelableExtra("drm_info");
                if (intent.getData() != null) {
                    sourceUrl = intent.getData().toString();
                } else if (intent.getStringExtra("path") != null) {
                    sourceUrl = intent.getStringExtra("path");
                }
                if (TextUtils.isEmpty(sourceUrl)) {
                    Toast.makeText(getApplicationContext(), "Unable To Play.", Toast.LENGTH_LONG).show();
                    stopSelf();
                    break;
                }

                if (intent.getStringExtra("title") != null) {
                    title = intent.getStringExtra("title");
                }
                playerView.resetControls();
                playerView.setTitle(title);
                playerView.setSource(Uri.parse(sourceUrl), "", userAgent, requestHeaders, drmInfo);
                break;
            default:
                stopSelf();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
