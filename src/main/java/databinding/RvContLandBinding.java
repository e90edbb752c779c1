package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/rv_cont: the same views as {@link RvContBinding}.
 */
public class RvContLandBinding extends RvContBinding {
  /**
   * Takes the root inflated from layout-land/rv_cont; the parent class looks up every view.
   */
  public RvContLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
