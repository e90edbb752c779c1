package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large-land/rv_cont: the same views as {@link RvContBinding}.
 */
public class RvContLargeLandBinding extends RvContBinding {
  /**
   * Takes the root inflated from layout-large-land/rv_cont; the parent class looks up every view.
   */
  public RvContLargeLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
