package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/rv_cat. A category card. Its variants (layout-land/, layout-large/,
 * layout-large-land/) have the same views.
 */
public class RvCatBinding extends LayoutBinding {
  public final CardView card;
  public final View indicator;
  public final TextView title;
  public final ImageView logo;

  public RvCatBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Every variant must keep these ids; a missing one leaves its field null for the binding's
    // life.
    card = root.findViewById(R.id.card);
    indicator = root.findViewById(R.id.indicator);
    title = root.findViewById(R.id.title);
    logo = root.findViewById(R.id.logo);
  }

  public static RvCatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.rv_cat, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
