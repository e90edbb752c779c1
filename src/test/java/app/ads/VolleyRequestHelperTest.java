package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import org.robolectric.RuntimeEnvironment;
import api.StreamResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.wopl.TokenDecoder;
import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import network.TextRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.ApiServer;

/** Stream info asked of the API stand-in the way AudioService asks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyRequestHelperTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final Gson gson = new Gson();
  /**
   * The listeners fill these. Exactly one should be set when a request ends.
   */
  private final AtomicReference<String> body = new AtomicReference<>();
  private final AtomicReference<VolleyError> error = new AtomicReference<>();
  private ApiServer server;
  private VolleyRequestHelper helper;

  @Before
  public void startServer() throws Exception {
    server = ApiServer.start(0);
    // The base URL is stored before the helper is built.
    app.getSharedPreferences(RemoteConfigHelper.PREFS, 0).edit()
        .putString(RemoteConfigHelper.KEY_BASE_URL, server.baseUrl()).commit();
    helper = new VolleyRequestHelper(app, gson);
  }

  @After
  public void stopServer() {
    // The queue stops before the server, so no request is still in flight when the port closes.
    helper.getQueue().stop();
    server.stop();
  }

  private void requestStream(String id) throws InterruptedException {
    // The channel id is appended straight after buildUrl(1), followed by the same query
    // AudioService sends.
    String url = new RemoteConfigHelper(app, gson).buildUrl(1) + id + "&quality=64k&type=r";
    helper.addRequest(new TextRequest(Request.Method.GET, url, body::set, error::set));
    // Volley works on its own threads and delivers through the main looper. The loop idles it
    // until a callback fires or 20 s pass.
    long deadline = System.currentTimeMillis() + 20_000;
    while (body.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void knownChannelGetsItsLinkAndHeaders() throws Exception {
    requestStream("201");
    assertNull(error.get());
    StreamResponse response = gson.fromJson(body.get(), StreamResponse.class);
    assertEquals("ok", response.getStatus());
    assertEquals("HDRadio/1.0", response.getData().getUserAgent());
    assertEquals("http://localhost/radio", response.getData().getReferer());
    // The media link sits on the test server's host: the base URL without "api/".
    assertTrue(response.getData().getUrl().startsWith(server.baseUrl().replace("api/", "")));
    assertTrue(response.getData().getUrl().endsWith("media/tone.wav"));
    // Headers are decoded with TokenDecoder, then Base64, giving a JSON object.
    String headers = new String(Base64.decode(TokenDecoder.decode(response.getData().getHeaders()), Base64.NO_WRAP),
        StandardCharsets.UTF_8);
    assertEquals("{\"X-Channel\":\"201\"}", headers);
  }

  @Test
  public void unknownChannelGetsTheNotFoundErrorAndNoSslToast() throws Exception {
    requestStream("999");
    assertNull(body.get());
    assertNotNull(error.get());
    assertEquals(404, error.get().networkResponse.statusCode);
    // A 404 is not an SSL error, so handleSslError returns false.
    assertFalse(helper.handleSslError(error.get()));
  }
}
