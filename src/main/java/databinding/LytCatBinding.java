package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import grave.gem.diplomat.R;

/**
 * Binding of layout/lyt_cat. The category and country screens' content: the list of categories or
 * countries ({@code rvFilter}), the spinner that narrows by the other one ({@code spinnerFilter}),
 * the channel grid and the empty-list message. Its variants (layout-land/, layout-large/,
 * layout-large-land/) have the same views.
 */
public class LytCatBinding extends LayoutBinding {
  public final Toolbar toolbar;
  public final RecyclerView rvFilter;
  public final Spinner spinnerFilter;
  public final RecyclerView rvChannels;
  public final TextView tvMsg;

  public LytCatBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Every variant must keep these ids; a missing one leaves its field null for the binding's
    // life.
    toolbar = root.findViewById(R.id.toolbar);
    rvFilter = root.findViewById(R.id.rv_filter);
    spinnerFilter = root.findViewById(R.id.spinner_filter);
    rvChannels = root.findViewById(R.id.rv_channels);
    tvMsg = root.findViewById(R.id.tv_msg);
  }

  public static LytCatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.lyt_cat, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
