package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.tabs.TabLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/lyt_main. The home screen's content.
 */
public class LytMainBinding extends LayoutBinding {
  public final Toolbar toolbar;
  public final TabLayout tabs;

  public LytMainBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Looked up once; if the layout lacks either id, that field stays null.
    toolbar = root.findViewById(R.id.toolbar);
    tabs = root.findViewById(R.id.tabs);
  }

  public static LytMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.lyt_main, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
