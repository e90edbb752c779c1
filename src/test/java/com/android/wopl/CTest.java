package com.android.wopl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CTest {
    private ApiServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port for each test.
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first four bytes of what the URL serves ("RIFF" for the tone), or the HTTP status. */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Only four bytes are read. Any status other than 200 comes back as its number in
            // text, so asserts compare strings.
            return code == 200 ? new String(connection.getInputStream().readNBytes(4), StandardCharsets.US_ASCII) : String.valueOf(code);
        } finally {
            connection.disconnect();
        }
    }

    /** The stream info of a channel, with its tokens decoded as HDPlayerService decodes them. */
    private JSONObject stream(int id) throws Exception {
        URL url = new URL(server.baseUrl() + "stream?id=" + id);
        // The stream endpoint is read directly, without Volley.
        JSONObject data = new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        // The token field, decoded with TokenDecoder and then Base64, is a JSON array. Items 0 and
        // 1 are the two token arguments.
        String tokens = new String(Base64.decode(TokenDecoder.decode(data.getString("token")), Base64.NO_WRAP));
        return data.put("tokens", new JSONArray(tokens));
    }

    @Test
    public void saSignsAnHdLinkThatTheStandInServesAndOnlyWithItsTokens() throws Exception {
        JSONObject hd = stream(104);
        String link = hd.getString("link"), ip = hd.getString("ip");
        JSONArray tokens = hd.getJSONArray("tokens");
        // The unsigned link is refused.
        assertEquals("403", get(link));
        assertEquals("RIFF", get(C.INSTANCE.sa(link, tokens.getString(0), ip, tokens.getString(1), AppInit.getAppKey())));
        // Changing any one input gets 403: the second token, the key, the first token, or the ip.
        // All of them take part in the signature.
        assertEquals("403", get(C.INSTANCE.sa(link, tokens.getString(0), ip, "0" + tokens.getString(1), AppInit.getAppKey())));
        assertEquals("403", get(C.INSTANCE.sa(link, tokens.getString(0), ip, tokens.getString(1), "other.key")));
        assertEquals("403", get(C.INSTANCE.sa(link, "token=0123456789abcdef", ip, tokens.getString(1), AppInit.getAppKey())));
        assertEquals("403", get(C.INSTANCE.sa(link, tokens.getString(0), "another-session", tokens.getString(1), AppInit.getAppKey())));
    }

    @Test
    public void wmaUndoesTheReversedAndSwappedTokens() throws Exception {
        JSONObject wms = stream(105);
        String link = wms.getString("link"), ip = wms.getString("ip");
        JSONArray tokens = wms.getJSONArray("tokens");
        assertEquals("RIFF", get(C.INSTANCE.wma(link, tokens.getString(0), ip, tokens.getString(1), AppInit.getAppKey())));
        // Channel 105's tokens only work through wma. The same tokens through sa are refused.
        assertEquals("403", get(C.INSTANCE.sa(link, tokens.getString(0), ip, tokens.getString(1), AppInit.getAppKey())));
    }
}
