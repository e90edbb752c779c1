package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs these on the JVM. The plain Application keeps the app's own start-up out of the
 * ad tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class)
      .create(null).get();
  /**
   * The layout starts GONE, so showBanner's VISIBLE check shows that the manager made it visible.
   */
  private final FrameLayout layout = new FrameLayout(activity);
  private final List<Boolean> answers = new ArrayList<>();

  {
    layout.setVisibility(View.GONE);
  }

  /**
   * A null config saves nothing, so the manager finds no cached response. Otherwise "ads" picks
   * the provider and the provider's own key holds its ids.
   */
  private AdManager adManager(String config) {
    PrefsUtil prefs = new PrefsUtil(app, new Gson());
    if (config != null) prefs.saveResponse(config);
    return new AdManager(app, prefs);
  }

  /**
   * Runs every task queued on the main looper, so ad callbacks posted there have fired before the
   * asserts.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Twice shown, one banner is in the layout, which shows once the banner has loaded. */
  private void showBanner(AdManager ads) {
    // A second call must not add a second banner view.
    ads.showBanner(activity, layout);
    ads.showBanner(activity, layout);
    idle();
    assertEquals(1, layout.getChildCount());
    assertEquals(View.VISIBLE, layout.getVisibility());
  }

  private void showInterstitial(AdManager ads) {
    showInterstitial(ads, activity);
  }

  private void showInterstitial(AdManager ads, Activity on) {
    // Answers are kept in call order, so each test compares the whole list.
    ads.showInterstitial(on, ok -> {
      answers.add(ok);
      return Unit.INSTANCE;
    });
  }

  @Test
  public void adMobShowsItsBannerAndAnswersTrueOnDismissThenPreloads() {
    AdManager ads = adManager("{\"ads\":\"admob\",\"adMob\":{\"interstitial\":\"int-1\",\"banner\":\"ban-1\"}}");
    showBanner(ads);
    showInterstitial(ads);
    idle();
    showInterstitial(ads);
    idle();
    assertEquals(Arrays.asList(true, true), answers);
    // An ad that can't show (the activity is finishing) still answers, so playback goes on.
    activity.finish();
    showInterstitial(ads);
    idle();
    assertEquals(Arrays.asList(true, true, false), answers);
    // The ad that failed to show is replaced, so the next screen has one to show.
    showInterstitial(ads, Robolectric.buildActivity(AppCompatActivity.class).create(null).get());
    idle();
    assertEquals(Arrays.asList(true, true, false, true), answers);
  }

  @Test
  public void startAppAnswersTrueWhenHiddenAndFalseWhileItsNextAdLoads() {
    AdManager ads = adManager("{\"ads\":\"startapp\",\"startApp\":{\"id\":\"sa-1\"}}");
    showBanner(ads);
    showInterstitial(ads);
    // Only one task runs, which leaves the reload queued. The next call therefore finds no ad
    // ready.
    shadowOf(Looper.getMainLooper()).runOneTask(); // shown and hidden; the ad reloads
    showInterstitial(ads);
    assertEquals(Arrays.asList(true, false), answers);
    idle();
    showInterstitial(ads);
    idle();
    assertEquals(Arrays.asList(true, false, true), answers);
  }

  @Test
  public void unityAnswersTrueOnCompleteAndFalseUntilItsPlacementReloads() {
    AdManager ads = adManager("{\"ads\":\"unity\",\"unity\":{\"unityGameId\":\"g\",\"testMode\":true,"
        + "\"unityInterstitial\":\"inter\",\"unityBanner\":\"banner\"}}");
    showBanner(ads);
    showInterstitial(ads);
    idle();
    // The looper has not idled since the first ad completed, so the placement is still reloading
    // and the answer is false at once.
    showInterstitial(ads);
    assertEquals(Arrays.asList(true, false), answers);
    idle();
    showInterstitial(ads);
    idle();
    assertEquals(Arrays.asList(true, false, true), answers);
  }

  @Test
  public void withoutConfigOrProviderItShowsNothingAndAnswersFalseAtOnce() {
    // The three cases are nothing saved, an unknown provider, and admob with no ids. No idle runs
    // before the final assert, so each false answer came back synchronously.
    for (String config : Arrays.asList(null, "{\"ads\":\"other\"}", "{\"ads\":\"admob\"}")) {
      AdManager ads = adManager(config);
      ads.showBanner(activity, layout);
      showInterstitial(ads);
      assertEquals(0, layout.getChildCount());
    }
    assertEquals(Arrays.asList(false, false, false), answers);
  }
}
