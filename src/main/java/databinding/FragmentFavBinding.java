package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/fragment_fav. The favourites page's layout. Its variants (layout-large/) have
 * the same views.
 */
public class FragmentFavBinding extends LayoutBinding {
  public final RecyclerView recycler;

  public FragmentFavBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Looked up once; if the inflated variant lacks the id, the field stays null for the binding's
    // life.
    recycler = root.findViewById(R.id.recycler);
  }

  public static FragmentFavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.fragment_fav, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
