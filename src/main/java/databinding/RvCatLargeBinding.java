package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/rv_cat: the same views as {@link RvCatBinding}.
 */
public class RvCatLargeBinding extends RvCatBinding {
  /**
   * Takes the root inflated from layout-large/rv_cat; the parent class looks up every view.
   */
  public RvCatLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
