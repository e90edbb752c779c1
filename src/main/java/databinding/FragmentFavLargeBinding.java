package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/fragment_fav: the same views as {@link FragmentFavBinding}.
 */
public class FragmentFavLargeBinding extends FragmentFavBinding {
  /**
   * Adds nothing, so code typed as FragmentFavBinding handles both layouts.
   */
  public FragmentFavLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
