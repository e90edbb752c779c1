package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import model.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialIntentsTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class)
      .create(null).get();
  private final PrefsUtil prefs = new PrefsUtil(app, new Gson());
  private final List<Boolean> answers = new ArrayList<>();

  {
    // Every test starts from this cached appInfo. facebookId feeds the group, page and messenger
    // links.
    prefs.saveResponse("{\"appInfo\":{\"shareText\":\"Watch this\",\"facebookId\":\"hdgroup\","
        + "\"appUrl\":\"https://hd.example/app\"}}");
  }

  private void assertViewed(String uri) {
    // getNextStartedActivity removes the intent it returns, so each call consumes one start and
    // the order of checks matters.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(uri, intent.getDataString());
  }

  private void openMessenger() {
    AppInfo info = prefs.getCachedConfig().getAppInfo();
    SocialIntents.INSTANCE.openMessenger(activity, info, ok -> {
      answers.add(ok);
      return Unit.INSTANCE;
    });
  }

  @Test
  public void startsTheIntentsItBuildsFromTheCachedAppInfo() {
    SocialIntents.INSTANCE.shareApp(activity, prefs);
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // Sharing goes through a chooser that wraps the ACTION_SEND intent.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Watch this", send.getStringExtra(Intent.EXTRA_TEXT));

    SocialIntents.INSTANCE.openFacebookGroup(activity, prefs);
    assertViewed("fb://group/hdgroup");
    SocialIntents.INSTANCE.openFacebookPage(activity, prefs);
    assertViewed("fb://page/hdgroup");
    SocialIntents.INSTANCE.openAppUrl(activity, prefs);
    assertViewed("https://hd.example/app");
    SocialIntents.INSTANCE.openPlayStore(activity, "com.example.app");
    assertViewed("market://details?id=com.example.app");
    openMessenger();
    assertViewed("fb-messenger://user/hdgroup");
    // Messenger answers true once its link has started.
    assertEquals(Arrays.asList(true), answers);
  }

  @Test
  public void withoutTheAppsItFallsBackToTheWebAndOffersToInstallMessenger() {
    // With checkActivities on, starting an intent nobody resolves throws. Only the https browser
    // below resolves, so every fallback path runs.
    shadowOf(app).checkActivities(true);
    // A browser, and nothing for the apps' own links.
    ComponentName browser = new ComponentName("browser", "browser.Main");
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addCategory(Intent.CATEGORY_DEFAULT);
    web.addDataScheme("https");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

    SocialIntents.INSTANCE.openFacebookGroup(activity, prefs);
    assertViewed("https://www.facebook.com/hdgroup");
    SocialIntents.INSTANCE.openAppUrl(activity, prefs);
    // appUrl is already https and opens unchanged.
    assertViewed("https://hd.example/app");

    openMessenger();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.install_messenger), shadowOf(dialog).getMessage());
    // Accepting opens the https store page for Messenger.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The click's work is posted to the looper, so it must idle before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertViewed("https://play.google.com/store/apps/details?id=com.facebook.orca");

    openMessenger();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Accepting answered true. Declining answers false and starts nothing.
    assertEquals(Arrays.asList(true, false), answers);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
