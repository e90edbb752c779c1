package com.android.wopl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.RemoteConfigHelper;
import com.android.wopl.model.Category;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import grave.gem.diplomat.R;
import helpers.PrefsUtil;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** The browse screens on the joined app, with the catalogue of the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

  private ApiServer server;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system choose a free port; the base URL below carries the real one.
    server = ApiServer.start(0);
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences(RemoteConfigHelper.PREFS, Context.MODE_PRIVATE).edit()
        .putString(RemoteConfigHelper.KEY_BASE_URL, server.baseUrl()).commit();
    // The screens read the catalogue from preferences, so it is saved before any activity is
    // built.
    new PrefsUtil(app, new Gson()).saveResponse(
        new String(Files.readAllBytes(Paths.get("stubs", "server", "catalogue.json")), "UTF-8"));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Only the id, title and type of the category matter here; the colour is fixed.
   */
  private static CategoryActivity category(String type, long id, String title) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
        .putExtra("type", type).putExtra("EXTRA_OBJC", new Category(id, title, type, null, "#000000"));
    return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Polls up to 200 times, 50 ms apart (about 10 s), running the main looper each time; on timeout
   * it returns quietly and the next assertion reports the failure.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle();
    }
  }

  /** The titles of the channel tiles the list shows. */
  private static List<String> tiles(Activity activity, int listId) {
    RecyclerView list = activity.findViewById(listId);
    // An exact 1080 by 4000 size lays out every tile of the catalogue; only laid-out children are
    // counted, so a smaller height would drop tiles.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
    }
    return titles;
  }

  /** The entries the spinner offers. */
  private static List<String> entries(Spinner spinner) {
    List<String> entries = new ArrayList<>();
    for (int i = 0; i < spinner.getCount(); i++) {
      entries.add(spinner.getItemAtPosition(i).toString());
    }
    return entries;
  }

  /** Chooses an entry as a tap in the dropdown does. */
  private static void choose(Spinner spinner, int position) {
    // setSelection alone does not notify the listener; the layout posts the selection callback and
    // idle() runs it.
    spinner.setSelection(position);
    spinner.measure(0, 0);
    spinner.layout(0, 0, 500, 100);
    idle();
  }

  @Test
  public void categoryListsItsActiveChannelsAndTheCountrySpinnerFilters() {
    CategoryActivity news = category("t", 1, "News");
    assertEquals("Night Desk is hidden", Arrays.asList("Morning News", "World Report"),
        tiles(news, R.id.rv_channels));
    Spinner countries = news.findViewById(R.id.spinner_filter);
    assertEquals(Arrays.asList("All (Country)", "France", "Brazil"), entries(countries));

    // Position 2 is "Brazil" in the entries checked above.
    choose(countries, 2);
    assertEquals(Arrays.asList("World Report"), tiles(news, R.id.rv_channels));
    // Filtering narrows the list only, not the spinner's entries.
    assertEquals("the spinner keeps every country of the category", 3, countries.getCount());
    choose(countries, 0);
    assertEquals(Arrays.asList("Morning News", "World Report"), tiles(news, R.id.rv_channels));
  }

  @Test
  public void countryListsItsChannelsAndTheCategorySpinnerFilters() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class)
        .putExtra("type", "t").putExtra("id", 1L).putExtra("title", "France");
    CountryActivity france = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
    assertEquals(Arrays.asList("Morning News", "Stadium HD"), tiles(france, R.id.rv_channels));
    Spinner categories = france.findViewById(R.id.spinner_filter);
    assertEquals(Arrays.asList("All (Category)", "News", "Sports"), entries(categories));

    // Position 2 is "Sports".
    choose(categories, 2);
    assertEquals(Arrays.asList("Stadium HD"), tiles(france, R.id.rv_channels));
    assertEquals(View.GONE, france.findViewById(R.id.tv_msg).getVisibility());
  }

  @Test
  public void searchFindsByTitleOrDescriptionPerTabWithBothSpinnersAndHdxFindsHidden() {
    SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    idle();
    Toolbar toolbar = search.findViewById(R.id.toolbar);
    SearchView query = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    Spinner categories = search.findViewById(R.id.category_spinner);
    Spinner countries = search.findViewById(R.id.country_spinner);

    // With submit false the query filters as text changes.
    query.setQuery("news", false);
    assertEquals("title or description", Arrays.asList("Morning News", "World Report"),
        tiles(search, R.id.channel_list));

    query.setQuery("", false);
    assertEquals(Arrays.asList("All (Category)", "News", "Sports"), entries(categories));
    choose(categories, 2);
    assertEquals(Arrays.asList("Goal TV", "Stadium HD", "Arena Live"), tiles(search, R.id.channel_list));
    assertEquals(Arrays.asList("All (Country)", "France", "Brazil", "Japan"), entries(countries));
    choose(countries, 1);
    assertEquals(Arrays.asList("Stadium HD"), tiles(search, R.id.channel_list));

    // Radio has no Sports: that spinner and its filter go back to "All"; France is kept.
    TabLayout tabs = search.findViewById(R.id.tabs);
    // Tab 1 lists radio; the checks below show a category missing from the new tab resets, while a
    // country present in it stays.
    tabs.getTabAt(1).select();
    assertEquals("All (Category)", categories.getSelectedItem().toString());
    assertEquals("France", countries.getSelectedItem().toString());
    assertEquals(Arrays.asList("Jazz FM"), tiles(search, R.id.channel_list));
    choose(countries, 0);
    query.setQuery("a", false);
    assertEquals("radio tab; Quiet Waves is hidden", Arrays.asList("Jazz FM", "Talk Radio", "Samba Radio"),
        tiles(search, R.id.channel_list));

    // The "HDX" query lists only channels hidden everywhere else, on both tabs.
    query.setQuery("HDX", false);
    assertEquals(Arrays.asList("Quiet Waves"), tiles(search, R.id.channel_list));
    tabs.getTabAt(0).select();
    assertEquals(Arrays.asList("Night Desk"), tiles(search, R.id.channel_list));
  }

  @Test
  public void aReportFromTheLongPressReachesTheApi() throws Exception {
    CategoryActivity news = category("t", 1, "News");
    RecyclerView list = news.findViewById(R.id.rv_channels);
    // Lays out the list so getChildAt returns rows.
    tiles(news, R.id.rv_channels);
    // The dialog shown before the long press is kept so waitFor can tell when a new one appears.
    AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
    list.getChildAt(1).performLongClick();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != message);
    ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("World Report", options.getTitle().toString());
    // Item 1 of the options opens the report dialog.
    options.clickOnItem(1);

    ShadowAlertDialog report = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    report.clickOnItem(0);
    waitFor(() -> !server.reports().isEmpty());
    // The server records each report as a map; 105 is the id of "World Report" in the catalogue.
    assertEquals("105", server.reports().get(0).get("id"));
    assertEquals(report.getItems()[0].toString(), server.reports().get(0).get("report"));
  }

  @Test
  public void withoutNetworkATapSaysSo() {
    CategoryActivity news = category("t", 1, "News");
    RecyclerView list = news.findViewById(R.id.rv_channels);
    tiles(news, R.id.rv_channels);
    list.getChildAt(0).performClick();
    assertEquals("online: the qualities", "[SD, HD]",
        Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

    // A null active network makes the screen see no connection.
    shadowOf((ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    list.getChildAt(0).performClick();
    assertEquals(news.getString(R.string.no_conn), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void exitAsksFirst() {
    CategoryActivity news = category("t", 1, "News");
    shadowOf(news).clickMenuItem(R.id.exit);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(news.getString(R.string.exit_confirm), shadowOf(confirm).getMessage().toString());
    // The negative button must leave the screen open; only the positive one finishes it.
    confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(news.isFinishing());

    shadowOf(news).clickMenuItem(R.id.exit);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(news.isFinishing());
  }
}
