package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/rv_ch. A channel tile. Its variants (layout-large/) have the same views.
 */
public class RvChBinding extends LayoutBinding {
  public final ImageView logo;
  public final TextView title;

  /**
   * Looks both views up by id under root. A layout variant without one of these ids leaves that
   * field null, so every variant must keep both.
   */
  public RvChBinding(DataBindingComponent component, View root) {
    super(component, root);
    logo = root.findViewById(R.id.logo);
    title = root.findViewById(R.id.title);
  }

  /**
   * Inflates rv_ch with the default binding component. RecyclerView adapters pass attachToParent
   * false and let the list add the view.
   */
  public static RvChBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflateInternal(inflater, R.layout.rv_ch, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
