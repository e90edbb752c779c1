package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/lyt_cat: the same views as {@link LytCatBinding}.
 */
public class LytCatLargeBinding extends LytCatBinding {
  /**
   * Adds nothing, so code typed as LytCatBinding handles every variant.
   */
  public LytCatLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
