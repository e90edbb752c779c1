package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large-land/lyt_cat: the same views as {@link LytCatBinding}.
 */
public class LytCatLargeLandBinding extends LytCatBinding {
  /**
   * Adds nothing, so code typed as LytCatBinding handles every variant.
   */
  public LytCatLargeLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
