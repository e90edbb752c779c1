package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import grave.gem.diplomat.R;

/**
 * Binding of layout/lyt_s. The search screen's content. Its variants (layout-large/) have the same
 * views.
 */
public class LytSBinding extends LayoutBinding {
  public final Toolbar toolbar;
  public final TabLayout tabs;
  public final Spinner categorySpinner;
  public final Spinner countrySpinner;
  public final RecyclerView channelList;

  public LytSBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Both variants must keep these ids; a missing one leaves its field null for the binding's
    // life.
    toolbar = root.findViewById(R.id.toolbar);
    tabs = root.findViewById(R.id.tabs);
    categorySpinner = root.findViewById(R.id.category_spinner);
    countrySpinner = root.findViewById(R.id.country_spinner);
    channelList = root.findViewById(R.id.channel_list);
  }

  public static LytSBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.lyt_s, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
