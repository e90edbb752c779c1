package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/activity_cetegories. The category and country screens: their lists in {@code
 * appbar}, the banner host {@code meView}.
 */
public class ActivityCetegoriesBinding extends LayoutBinding {
  public final FrameLayout meView;
  public final LytCatBinding appbar;

  public ActivityCetegoriesBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Null if the inflated layout variant has no me_view.
    meView = root.findViewById(R.id.me_view);
    // bind gives the included layout its own binding, and throws if that view is not the root of a
    // data binding layout.
    appbar = DataBindingUtil.bind(root.findViewById(R.id.appbar), component);
  }

  public static ActivityCetegoriesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false the root is inflated with parent's layout params but not added to
    // it.
    return inflateInternal(inflater, R.layout.activity_cetegories, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
