/*
 * Maps layout resource ids and view tags to generated data-binding classes. The static tables are
 * filled once, when the class is loaded. getDataBinder first turns a layout id into a small
 * internal code and then uses the view's tag to pick the variant for a screen size or orientation.
 * getLayoutId runs the other way, from a tag back to a layout id. Layouts that are not listed give
 * null or 0, and collectDependencies names one further mapper.
 */
package com.android.opuy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityCetegoriesBinding;
import databinding.LytCatLargeBinding;
import databinding.LytCatLargeLandBinding;
import databinding.LytMainBinding;
import databinding.ActivityMainBinding;
import databinding.LytSBinding;
import databinding.ActivityMainSBinding;
import databinding.LytSLargeBinding;
import databinding.ActivityUpdateBinding;
import databinding.RvCatBinding;
import databinding.RvCatLandBinding;
import databinding.FragmentFavBinding;
import databinding.RvCatLargeBinding;
import databinding.FragmentFavLargeBinding;
import databinding.RvCatLargeLandBinding;
import databinding.FragmentMainBinding;
import databinding.RvChBinding;
import databinding.RvChLargeBinding;
import databinding.InputDialogBoxBinding;
import databinding.RvContBinding;
import databinding.InputDialogStreamBinding;
import databinding.RvContLandBinding;
import databinding.RvContLargeBinding;
import databinding.ListItemBinding;
import databinding.RvContLargeLandBinding;
import databinding.ListItemLargeBinding;
import databinding.ListItemNewsBinding;
import databinding.ListItemNewsLargeBinding;
import databinding.LytCatBinding;
import databinding.LytCatLandBinding;

import grave.gem.diplomat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The internal codes run from 1 to 16 and are all positive, so the default 0 that SparseIntArray
   * returns for a missing key can only mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYCETEGORIES = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYMAINS = 3;

  private static final int LAYOUT_ACTIVITYUPDATE = 4;

  private static final int LAYOUT_FRAGMENTFAV = 5;

  private static final int LAYOUT_FRAGMENTMAIN = 6;

  private static final int LAYOUT_INPUTDIALOGBOX = 7;

  private static final int LAYOUT_INPUTDIALOGSTREAM = 8;

  private static final int LAYOUT_LISTITEM = 9;

  private static final int LAYOUT_LISTITEMNEWS = 10;

  private static final int LAYOUT_LYTCAT = 11;

  private static final int LAYOUT_LYTMAIN = 12;

  private static final int LAYOUT_LYTS = 13;

  private static final int LAYOUT_RVCAT = 14;

  private static final int LAYOUT_RVCH = 15;

  private static final int LAYOUT_RVCONT = 16;

  /**
   * Keys are R.layout ids and values are the internal codes that the switch in getDataBinder
   * selects on. There are sixteen entries, one per layout name, whatever number of qualified
   * variants each layout has.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cetegories, LAYOUT_ACTIVITYCETEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_s, LAYOUT_ACTIVITYMAINS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fav, LAYOUT_FRAGMENTFAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_dialog_box, LAYOUT_INPUTDIALOGBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_dialog_stream, LAYOUT_INPUTDIALOGSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item, LAYOUT_LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_news, LAYOUT_LISTITEMNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lyt_cat, LAYOUT_LYTCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lyt_main, LAYOUT_LYTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lyt_s, LAYOUT_LYTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_cat, LAYOUT_RVCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_ch, LAYOUT_RVCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_cont, LAYOUT_RVCONT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table yields 0, which the next check turns into a null
    // result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag written at inflation has the form "<resource folder>/<layout name>_0", so it
      // records which qualified variant of the layout was inflated.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag for exact equality with every known variant, so the order of
      // the checks inside a case does not change the result. For example, R.layout.lyt_cat maps to
      // 11, and with the tag "layout-large-land/lyt_cat_0" the third check returns
      // LytCatLargeLandBinding. A tag that matches no variant of a known layout throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCETEGORIES: {
          if ("layout/activity_cetegories_0".equals(tag)) {
            return new ActivityCetegoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cetegories is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINS: {
          if ("layout/activity_main_s_0".equals(tag)) {
            return new ActivityMainSBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_s is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATE: {
          if ("layout/activity_update_0".equals(tag)) {
            return new ActivityUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAV: {
          // fragment_fav has a large-screen variant with its own binding class, so the tag alone
          // decides which class wraps the view.
          if ("layout-large/fragment_fav_0".equals(tag)) {
            return new FragmentFavLargeBinding(component, view);
          }
          if ("layout/fragment_fav_0".equals(tag)) {
            return new FragmentFavBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fav is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTDIALOGBOX: {
          if ("layout/input_dialog_box_0".equals(tag)) {
            return new InputDialogBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for input_dialog_box is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTDIALOGSTREAM: {
          if ("layout/input_dialog_stream_0".equals(tag)) {
            return new InputDialogStreamBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for input_dialog_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEM: {
          if ("layout/list_item_0".equals(tag)) {
            return new ListItemBinding(component, view);
          }
          if ("layout-large/list_item_0".equals(tag)) {
            return new ListItemLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEWS: {
          if ("layout/list_item_news_0".equals(tag)) {
            return new ListItemNewsBinding(component, view);
          }
          if ("layout-large/list_item_news_0".equals(tag)) {
            return new ListItemNewsLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_news is invalid. Received: " + tag);
        }
        case  LAYOUT_LYTCAT: {
          // lyt_cat has four variants, for the plain, landscape, large and large-landscape
          // folders, and each has a separate binding class.
          if ("layout-land/lyt_cat_0".equals(tag)) {
            return new LytCatLandBinding(component, view);
          }
          if ("layout/lyt_cat_0".equals(tag)) {
            return new LytCatBinding(component, view);
          }
          if ("layout-large-land/lyt_cat_0".equals(tag)) {
            return new LytCatLargeLandBinding(component, view);
          }
          if ("layout-large/lyt_cat_0".equals(tag)) {
            return new LytCatLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lyt_cat is invalid. Received: " + tag);
        }
        case  LAYOUT_LYTMAIN: {
          if ("layout/lyt_main_0".equals(tag)) {
            return new LytMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lyt_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LYTS: {
          if ("layout/lyt_s_0".equals(tag)) {
            return new LytSBinding(component, view);
          }
          if ("layout-large/lyt_s_0".equals(tag)) {
            return new LytSLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lyt_s is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCAT: {
          if ("layout-large/rv_cat_0".equals(tag)) {
            return new RvCatLargeBinding(component, view);
          }
          if ("layout/rv_cat_0".equals(tag)) {
            return new RvCatBinding(component, view);
          }
          if ("layout-large-land/rv_cat_0".equals(tag)) {
            return new RvCatLargeLandBinding(component, view);
          }
          if ("layout-land/rv_cat_0".equals(tag)) {
            return new RvCatLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_cat is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCH: {
          if ("layout-large/rv_ch_0".equals(tag)) {
            return new RvChLargeBinding(component, view);
          }
          if ("layout/rv_ch_0".equals(tag)) {
            return new RvChBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_ch is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCONT: {
          // rv_cont has the same four folder variants as lyt_cat and rv_cat.
          if ("layout-large-land/rv_cont_0".equals(tag)) {
            return new RvContLargeLandBinding(component, view);
          }
          if ("layout-land/rv_cont_0".equals(tag)) {
            return new RvContLandBinding(component, view);
          }
          if ("layout-large/rv_cont_0".equals(tag)) {
            return new RvContLargeBinding(component, view);
          }
          if ("layout/rv_cont_0".equals(tag)) {
            return new RvContBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_cont is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP; every
    // known layout returns a binding or throws before this point.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // Several tags can map to the same layout id. For example, both "layout-land/rv_cat_0" and
    // "layout/rv_cat_0" return R.layout.rv_cat. An unknown tag gives null here, and that becomes
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The table holds only id 0, named "_all", so any other id makes SparseArray return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one entry: the mapper from the data-binding base adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Check for a valid array of views.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only layouts in our layout id lookup list are checked.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Check if the first view (views[0]) has a valid tag.
    if (views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // After the checks, null is returned even for known layouts with a tagged first view; this
    // method only throws when a known layout's first view lacks a tag.
    return null;
  }

  /**
   * Holder class: Java initialises its table on first access through convertBrIdToString, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class whose table is built on the first call to getLayoutId. It has thirty tag keys,
   * one per qualified variant, and these fold back onto the sixteen layout ids used in
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each tag string here matches a tag tested in getDataBinder. A new layout variant must be
      // added to both places and to INTERNAL_LAYOUT_ID_LOOKUP, or the two lookup directions will
      // disagree.
      sKeys.put("layout/activity_cetegories_0", R.layout.activity_cetegories);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_main_s_0", R.layout.activity_main_s);
      sKeys.put("layout/activity_update_0", R.layout.activity_update);
      sKeys.put("layout-large/fragment_fav_0", R.layout.fragment_fav);
      sKeys.put("layout/fragment_fav_0", R.layout.fragment_fav);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/input_dialog_box_0", R.layout.input_dialog_box);
      sKeys.put("layout/input_dialog_stream_0", R.layout.input_dialog_stream);
      sKeys.put("layout/list_item_0", R.layout.list_item);
      sKeys.put("layout-large/list_item_0", R.layout.list_item);
      sKeys.put("layout/list_item_news_0", R.layout.list_item_news);
      sKeys.put("layout-large/list_item_news_0", R.layout.list_item_news);
      // All four lyt_cat tags resolve to the same R.layout.lyt_cat id. The folder qualifier only
      // matters when getDataBinder chooses the binding class.
      sKeys.put("layout-land/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout-large-land/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout-large/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout/lyt_main_0", R.layout.lyt_main);
      sKeys.put("layout/lyt_s_0", R.layout.lyt_s);
      sKeys.put("layout-large/lyt_s_0", R.layout.lyt_s);
      sKeys.put("layout-large/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout-large-land/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout-land/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout-large/rv_ch_0", R.layout.rv_ch);
      sKeys.put("layout/rv_ch_0", R.layout.rv_ch);
      sKeys.put("layout-large-land/rv_cont_0", R.layout.rv_cont);
      sKeys.put("layout-land/rv_cont_0", R.layout.rv_cont);
      sKeys.put("layout-large/rv_cont_0", R.layout.rv_cont);
      sKeys.put("layout/rv_cont_0", R.layout.rv_cont);
    }
  }
}
