package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/activity_main_s. The search screen: its toolbar, tabs, filters and list in
 * {@code content}, the banner host {@code meView}.
 */
public class ActivityMainSBinding extends LayoutBinding {
  public final FrameLayout meView;
  public final LytSBinding content;

  public ActivityMainSBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Null if the inflated layout variant has no me_view.
    meView = root.findViewById(R.id.me_view);
    // The included layout gets its own binding; bind throws if that view is not a data binding
    // root.
    content = DataBindingUtil.bind(root.findViewById(R.id.content), component);
  }

  public static ActivityMainSBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.activity_main_s, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
