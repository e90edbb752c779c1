package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/list_item: the same views as {@link ListItemBinding}.
 */
public class ListItemLargeBinding extends ListItemBinding {
  /**
   * Adds nothing, so code typed as ListItemBinding handles both layouts.
   */
  public ListItemLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
