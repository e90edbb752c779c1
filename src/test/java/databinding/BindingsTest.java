package databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import grave.gem.diplomat.R;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsTest {
  private static Context themed() {
    return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
  }

  /**
   * Each underscore-separated part is capitalised and the variant added. For example "lyt_cat"
   * with "LargeLand" gives "LytCatLargeLandBinding". A part left empty by a double underscore
   * would make charAt(0) throw.
   */
  private static String className(String layout, String variant) {
    StringBuilder name = new StringBuilder();
    for (String part : layout.split("_")) {
      name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return name + variant + "Binding";
  }

  /**
   * Through DataBindingUtil and the app-level mapper, each layout com.android.opuy.DataBinderMapperImpl
   * registers gives the binding of the folder it came from, on every screen kind.
   */
  @Test
  public void everyRegisteredLayoutBindsToTheClassOfItsFolder() {
    // Each layout maps to the suffixes of the folders it has, where "" is the default folder.
    // LinkedHashMap keeps the order, so failures come in the same sequence on every run.
    Map<String, List<String>> variants = new LinkedHashMap<>();
    for (String layout : new String[] {"activity_cetegories", "activity_main", "activity_main_s",
        "activity_update", "fragment_main", "input_dialog_box", "input_dialog_stream", "lyt_main"}) {
      variants.put(layout, Arrays.asList(""));
    }
    for (String layout : new String[] {"fragment_fav", "list_item", "list_item_news", "lyt_s", "rv_ch"}) {
      variants.put(layout, Arrays.asList("", "Large"));
    }
    for (String layout : new String[] {"lyt_cat", "rv_cat", "rv_cont"}) {
      variants.put(layout, Arrays.asList("", "Land", "Large", "LargeLand"));
    }
    // Each kind pairs a Robolectric qualifier with the binding suffixes to try, most specific
    // first. On large-land, a layout without a LargeLand folder falls back to Large, then Land.
    String[][] kinds = {{"", ""}, {"+land", "Land"}, {"+large-port", "Large"}, {"+large-land", "LargeLand Large Land"}};
    for (String[] kind : kinds) {
      // The first kind keeps the default configuration. Later kinds run in order, each replacing
      // the previous qualifiers.
      if (!kind[0].isEmpty()) {
        RuntimeEnvironment.setQualifiers(kind[0]);
      }
      // The context is rebuilt after the qualifiers change so that resources resolve against the
      // new configuration.
      Context context = themed();
      LayoutInflater inflater = LayoutInflater.from(context);
      for (Map.Entry<String, List<String>> layout : variants.entrySet()) {
        // The unsuffixed binding is expected when none of this kind's suffixes is among the
        // layout's folders.
        String expected = className(layout.getKey(), "");
        for (String variant : kind[1].split(" ")) {
          if (layout.getValue().contains(variant)) {
            expected = className(layout.getKey(), variant);
            break;
          }
        }
        int id = context.getResources().getIdentifier(layout.getKey(), "layout", context.getPackageName());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
        assertEquals(kind[0], expected, binding.getClass().getSimpleName());
        // The root must lead back to this very binding instance.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        if (binding instanceof ActivityCetegoriesBinding) {
          // The included appbar is expected in the kind's most specific suffix. The default kind
          // splits to "" and expects "LytCatBinding".
          String lytCat = className("lyt_cat", kind[1].split(" ")[0]);
          assertEquals(kind[0], lytCat, ((ActivityCetegoriesBinding) binding).appbar.getClass().getSimpleName());
        }
      }
    }
  }

  /** The screens' bindings reach the views of their included parts. */
  @Test
  public void screenBindingsHoldTheViewsOfTheirIncludedParts() {
    LayoutInflater inflater = LayoutInflater.from(themed());
    ActivityCetegoriesBinding cat = ActivityCetegoriesBinding.inflate(inflater, null, false);
    for (Object view : new Object[] {cat.meView, cat.appbar.toolbar, cat.appbar.rvFilter,
        cat.appbar.spinnerFilter, cat.appbar.tvMsg}) {
      assertNotNull(view);
    }
    assertTrue(cat.appbar.rvChannels.getLayoutManager() instanceof GridLayoutManager);
    ActivityMainSBinding search = ActivityMainSBinding.inflate(inflater, null, false);
    for (Object view : new Object[] {search.meView, search.content.toolbar, search.content.tabs,
        search.content.categorySpinner, search.content.countrySpinner}) {
      assertNotNull(view);
    }
    assertTrue(search.content.channelList.getLayoutManager() instanceof GridLayoutManager);
  }
}
