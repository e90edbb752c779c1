package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.android.wopl.model.Channel;
import com.google.gson.Gson;
import data.AppResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsUtilTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void keptCatalogueIsReadBackWithItsChannelsAndConfig() throws Exception {
    String json = new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8);
    // A fresh Robolectric app has nothing stored, so the read gives null before saving.
    assertNull(new PrefsUtil(app, new Gson()).getResponse());
    new PrefsUtil(app, new Gson()).saveResponse(json);

    // A new instance reads the catalogue back, so it must come from stored preferences and not
    // from an instance field.
    PrefsUtil prefs = new PrefsUtil(app, new Gson());
    AppResponse response = prefs.getResponse();
    // These counts and indexes follow catalogue.json; editing that file means updating them.
    assertEquals(13, response.getChannels().size());
    assertEquals(6, response.getCategories().size());
    assertEquals("Japan", response.getCountries().get(2).getTitle());
    Channel jazz = response.getChannels().get(6);
    assertEquals(201, jazz.getId());
    assertEquals("Jazz FM", jazz.getTitle());
    assertEquals("r", jazz.getType());
    // Quality stays as raw JSON text and is not parsed into a list.
    assertEquals("[\"64k\",\"128k\"]", jazz.getQuality());
    assertEquals("hide", response.getChannels().get(2).getStatus());
    assertEquals("hdstreams", prefs.getCachedConfig().getAppInfo().getFacebookId());
    assertNotNull(prefs.getCachedConfig().getAdMob());
  }

  @Test
  public void catalogueThatDoesNotParseReadsAsNone() {
    // Truncated JSON must read back as null rather than throw.
    new PrefsUtil(app, new Gson()).saveResponse("{\"channels\": 12");
    assertNull(new PrefsUtil(app, new Gson()).getResponse());
  }
}
