package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/list_item_news. A home text row. Its variants (layout-large/) have the same
 * views.
 */
public class ListItemNewsBinding extends LayoutBinding {
  public final TextView text;

  public ListItemNewsBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Looked up once; if the layout lacks the id, text stays null.
    text = root.findViewById(R.id.text);
  }

  public static ListItemNewsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.list_item_news, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
