package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/activity_main. The home screen's layout.
 */
public class ActivityMainBinding extends LayoutBinding {
  public final FrameLayout meView;
  public final LytMainBinding content;

  public ActivityMainBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Null if the inflated layout variant has no me_view.
    meView = root.findViewById(R.id.me_view);
    // The included layout gets its own binding; bind throws if that view is not a data binding
    // root.
    content = DataBindingUtil.bind(root.findViewById(R.id.content), component);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component set through DataBindingUtil, or null if none was set.
    return inflateInternal(inflater, R.layout.activity_main, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
