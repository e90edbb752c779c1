package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/fragment_main. A home page's layout.
 */
public class FragmentMainBinding extends LayoutBinding {
  public final RecyclerView recycler;

  public FragmentMainBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Looked up once; if the layout lacks the id, the field stays null for the binding's life.
    recycler = root.findViewById(R.id.recycler);
  }

  public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.fragment_main, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
