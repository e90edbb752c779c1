package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-large/list_item_news: the same views as {@link ListItemNewsBinding}.
 */
public class ListItemNewsLargeBinding extends ListItemNewsBinding {
  /**
   * Adds nothing, so code typed as ListItemNewsBinding handles both layouts.
   */
  public ListItemNewsLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
