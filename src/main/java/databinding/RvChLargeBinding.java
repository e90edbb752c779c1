package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/rv_ch: the same views as {@link RvChBinding}.
 */
public class RvChLargeBinding extends RvChBinding {
  /**
   * Takes the root inflated from layout-large/rv_ch; the parent class looks up both views.
   */
  public RvChLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
