package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large-land/rv_cat: the same views as {@link RvCatBinding}.
 */
public class RvCatLargeLandBinding extends RvCatBinding {
  /**
   * Takes the root inflated from layout-large-land/rv_cat; the parent class looks up every view.
   */
  public RvCatLargeLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
