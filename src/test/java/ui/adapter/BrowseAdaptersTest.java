package ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.RemoteConfigHelper;
import com.android.wopl.model.Category;
import com.android.wopl.model.Channel;
import com.android.wopl.model.Country;
import com.google.gson.Gson;
import grave.gem.diplomat.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import model.ListItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowseAdaptersTest {
  private AppCompatActivity activity;
  private RemoteConfigHelper urlUtil;

  @Before
  public void setUp() {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    // The theme is set before setup runs onCreate, so views inflated later find the theme's
    // attributes.
    controller.get().setTheme(R.style.AppTheme);
    activity = controller.setup().get();
    urlUtil = new RemoteConfigHelper(activity, new Gson());
  }

  /**
   * Each call replaces the activity's content with a new list.
   */
  private RecyclerView show(RecyclerView.Adapter<?> adapter) {
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    activity.setContentView(list);
    layout(list);
    return list;
  }

  /**
   * An exact 1080×1920 measure and layout makes the RecyclerView bind its rows without a real
   * frame. Rows that fall outside this area get no view holder.
   */
  private static void layout(RecyclerView list) {
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
  }

  private static View row(RecyclerView list, int position) {
    // Returns null for positions not laid out, which ends in a NullPointerException here. Only
    // on-screen positions can be used.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The first row of the horizontal strip inside a home row. */
  private static View tile(RecyclerView list, int position) {
    // Each home row holds its own RecyclerView with id recycler; this returns its first tile.
    RecyclerView strip = row(list, position).findViewById(R.id.recycler);
    return row(strip, 0);
  }

  private static String title(View row) {
    return ((TextView) row.findViewById(R.id.title)).getText().toString();
  }

  private static List<Integer> indicators(RecyclerView list) {
    return Arrays.asList(row(list, 0).findViewById(R.id.indicator).getVisibility(),
        row(list, 1).findViewById(R.id.indicator).getVisibility());
  }

  /** Both strips: titles shown, the preset selection marked, a click reports its item and moves the mark. */
  @Test
  public void categoryAndCountryCardsReportAClickAndMoveTheIndicator() {
    List<Object> picked = new ArrayList<>();
    CategoryAdapter categories = new CategoryAdapter(c -> { picked.add(c); return Unit.INSTANCE; }, urlUtil);
    categories.setShowIndicator(true);
    // Selected id 1 matches the first item, so its indicator starts VISIBLE and the second GONE.
    categories.setSelectedId(1);
    categories.setItems(Arrays.asList(new Category(1, "News", "t", null, "#C62828"),
        new Category(2, "Sport", "t", null, "#2E7D32")));
    CountryAdapter countries = new CountryAdapter(c -> { picked.add(c); return Unit.INSTANCE; }, urlUtil);
    countries.setShowIndicator(true);
    countries.setSelectedId(1);
    countries.setItems(Arrays.asList(new Country(1, "France", null), new Country(2, "Italy", null)));

    RecyclerView list = show(categories);
    assertEquals(Arrays.asList("News", "Sport"), Arrays.asList(title(row(list, 0)), title(row(list, 1))));
    assertEquals(Arrays.asList(View.VISIBLE, View.GONE), indicators(list));
    row(list, 1).performClick();
    // Laying out again rebinds the rows, so the indicator follows the new selection.
    layout(list);
    assertEquals(Arrays.asList(View.GONE, View.VISIBLE), indicators(list));
    assertEquals(2L, categories.getSelectedId());

    list = show(countries);
    assertEquals(Arrays.asList("France", "Italy"), Arrays.asList(title(row(list, 0)), title(row(list, 1))));
    assertEquals(Arrays.asList(View.VISIBLE, View.GONE), indicators(list));
    row(list, 1).performClick();
    layout(list);
    assertEquals(Arrays.asList(View.GONE, View.VISIBLE), indicators(list));

    // Only the clicked items appear, one from each adapter in click order. The preset selection
    // reports nothing.
    assertEquals(Arrays.asList(categories.getItems().get(1), countries.getItems().get(1)), picked);
  }

  @Test
  public void multiTypeRowsAreBuiltByTypeAndHandEachCallbackOn() {
    List<String> events = new ArrayList<>();
    MultiTypeAdapter adapter = new MultiTypeAdapter(urlUtil);
    adapter.setOnCategoryClick(c -> { events.add("category " + c.getTitle()); return Unit.INSTANCE; });
    adapter.setOnRowClick(row -> { events.add("more " + row.getTitle()); return Unit.INSTANCE; });
    adapter.setOnChannelSelected((c, expanded) -> {
      // expanded is false for the type 3 row and true for the type 1 row, as the expected events
      // show.
      events.add("play " + c.getTitle() + " " + expanded);
      return Unit.INSTANCE;
    });
    adapter.setOnChannelLongClick((c, expanded) -> {
      events.add("options " + c.getTitle() + " " + expanded);
      // Returns false on purpose: the long press below must report this same answer.
      return false;
    });
    Channel one = new Channel(5, "One", null, null, "[]", "t", 0, null, 0, null, "yes");
    Channel two = new Channel(6, "Two", null, null, "[]", "t", 0, null, 0, null, "yes");
    // The first ListItem argument picks the row kind. Type 4 shows its text with tags removed,
    // type 2 has no More button, type 3 has one, and type 1 hides its title.
    adapter.setItems(Arrays.asList(
        new ListItem<Object>(4, "<b>Breaking</b> news", Arrays.asList()),
        new ListItem<Object>(2, "Categories", Arrays.asList(new Category(7, "Kids", "t", null, "#6A1B9A"))),
        new ListItem<Object>(3, "Popular", Arrays.asList(one)),
        new ListItem<Object>(1, "Expanded", Arrays.asList(two))));
    RecyclerView list = show(adapter);

    assertEquals("Breaking news", ((TextView) row(list, 0)).getText().toString());

    assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_more).getVisibility());
    assertEquals("Kids", title(tile(list, 1)));
    tile(list, 1).performClick();

    assertEquals("Popular", title(row(list, 2)));
    row(list, 2).findViewById(R.id.btn_more).performClick();
    tile(list, 2).performClick();
    // the filter's answer is the long press's answer
    assertFalse(tile(list, 2).performLongClick());

    assertEquals(View.GONE, row(list, 3).findViewById(R.id.lyt_title).getVisibility());
    tile(list, 3).performClick();

    // The events follow the click order above, one per click.
    assertEquals(Arrays.asList("category Kids", "more Popular", "play One false", "options One false",
        "play Two true"), events);
  }

  @Test
  public void channelTilesReportTapAndLongPress() {
    List<Channel> taps = new ArrayList<>();
    List<Channel> presses = new ArrayList<>();
    ChannelListAdapter adapter = new ChannelListAdapter(c -> { taps.add(c); return Unit.INSTANCE; },
        c -> presses.add(c), urlUtil);
    Channel one = new Channel(1, "One", null, null, "[]", "t", 0, null, 0, null, "yes");
    // A tile of type "r" reports through the same callbacks as type "t".
    Channel two = new Channel(2, "Two", null, null, "[]", "r", 0, null, 0, null, "yes");
    adapter.setItems(Arrays.asList(one, two));
    RecyclerView list = show(adapter);

    assertEquals(Arrays.asList("One", "Two"), Arrays.asList(title(row(list, 0)), title(row(list, 1))));
    row(list, 0).performClick();
    assertTrue(row(list, 1).performLongClick());
    assertEquals(Arrays.asList(one), taps);
    assertEquals(Arrays.asList(two), presses);
  }
}
