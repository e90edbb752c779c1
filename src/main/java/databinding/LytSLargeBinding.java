package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/lyt_s: the same views as {@link LytSBinding}.
 */
public class LytSLargeBinding extends LytSBinding {
  /**
   * Adds nothing, so code typed as LytSBinding handles both layouts.
   */
  public LytSLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
