package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/rv_cont: the same views as {@link RvContBinding}.
 */
public class RvContLargeBinding extends RvContBinding {
  /**
   * Takes the root inflated from layout-large/rv_cont; the parent class looks up every view.
   */
  public RvContLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
