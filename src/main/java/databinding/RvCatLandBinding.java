package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/rv_cat: the same views as {@link RvCatBinding}.
 */
public class RvCatLandBinding extends RvCatBinding {
  /**
   * Takes the root inflated from layout-land/rv_cat; the parent class looks up every view.
   */
  public RvCatLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
