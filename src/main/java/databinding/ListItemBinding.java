package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import grave.gem.diplomat.R;

/**
 * Binding of layout/list_item. A home row: a title bar ({@code lytTitle}: {@code title}, {@code
 * btnMore}) over a horizontal {@code recycler}. Its variants (layout-large/) have the same views.
 */
public class ListItemBinding extends LayoutBinding {
  public final TextView title;
  public final Button btnMore;
  public final RecyclerView recycler;
  public final LinearLayout lytTitle;

  public ListItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Views are looked up once; a missing id leaves that field null for the binding's life.
    title = root.findViewById(R.id.title);
    btnMore = root.findViewById(R.id.btn_more);
    recycler = root.findViewById(R.id.recycler);
    lytTitle = root.findViewById(R.id.lyt_title);
  }

  public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
