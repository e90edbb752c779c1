package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.wopl.Main;
import com.android.wopl.model.Category;
import com.android.wopl.ui.CategoryActivity;
import com.android.wopl.ui.CountryActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import dao.ChannelDao;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Main's home tabs over the cached catalogue: the live TV tab's links, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private Main main;

  @Before
  public void setUp() throws Exception {
    // The catalogue is saved before Main starts so the home tabs build from it. The path is
    // relative to the directory the tests run in.
    new PrefsUtil(app, new Gson()).saveResponse(new String(
        Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8));
    main = Robolectric.buildActivity(Main.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void liveTvCategoryOpensCategoryActivityAndRowMoreOpensCountryActivity() {
    // A category tap must send its Category with type "t". The row's "More" sends the row's id and
    // title instead.
    tap(find("News"), false);
    Intent category = shadowOf(app).getNextStartedActivity();
    assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
    assertEquals("t", category.getStringExtra("type"));
    assertEquals("News", category.<Category>getParcelableExtra("EXTRA_OBJC").getTitle());

    find("More").performClick();
    Intent country = shadowOf(app).getNextStartedActivity();
    assertEquals(CountryActivity.class.getName(), country.getComponent().getClassName());
    assertEquals("t", country.getStringExtra("type"));
    assertEquals(1L, country.getLongExtra("id", -1));
    assertEquals("France", country.getStringExtra("title"));
  }

  @Test
  public void longPressAddsAFavouriteThatFavouritesShowsAndRemoves() throws Exception {
    // The DAO is taken from the fragment Main shows, so the checks read the same database the UI
    // writes to.
    ChannelDao dao = ((ChannelsFragment) main.getSupportFragmentManager()
        .findFragmentById(R.id.container)).favDao;
    tap(find("Morning News"), true);
    // The options dialog can appear only after background work, so this polls for it rather than
    // asserting at once.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(app.getString(R.string.add_favr_opt), options.getItems()[0].toString());
    options.clickOnItem(0);
    await(() -> isSaved(dao, 101));

    ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
    await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container)
        instanceof FavouritesFragment && find("Morning News") != null);
    // In favourites the long press alone must end with the channel removed; no dialog item is
    // clicked.
    tap(find("Morning News"), true);
    await(() -> !isSaved(dao, 101));
    assertFalse(isSaved(dao, 101));
  }

  private static boolean isSaved(ChannelDao dao, long id) {
    try {
      return BuildersKt.<Boolean>runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, cont) -> dao.isSaved(id, cont));
    } catch (InterruptedException e) {
      // Wrapped as unchecked so the BooleanSupplier lambdas passed to await can call it.
      throw new AssertionError(e);
    }
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // At most 200 rounds of 50 ms, about 10 s. The main looper is idled each round so results
    // posted from other threads are delivered. The assertion after the loop turns a timeout into a
    // failure.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /** The first shown TextView with this text in Main's window. */
  private View find(String text) {
    return find(main.getWindow().getDecorView(), text);
  }

  private static View find(View view, String text) {
    // Hidden subtrees are skipped, so text inside a gone view is never found. The search is
    // depth-first in child order.
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // contentEquals compares the characters of any CharSequence, so styled text still matches.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Clicks or long-presses the item that holds this view. */
  private static void tap(View view, boolean longPress) {
    assertNotNull(view);
    // Walks up to the nearest ancestor that takes the click. If none does, the walk ends in a
    // failing cast or a null view.
    while (!(longPress ? view.isLongClickable() : view.isClickable())) {
      view = (View) view.getParent();
    }
    if (longPress) {
      view.performLongClick();
    } else {
      view.performClick();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
