package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/lyt_cat: the same views as {@link LytCatBinding}.
 */
public class LytCatLandBinding extends LytCatBinding {
  /**
   * Adds nothing, so code typed as LytCatBinding handles every variant.
   */
  public LytCatLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
