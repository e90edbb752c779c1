package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/activity_update. The update screen's layout.
 */
public class ActivityUpdateBinding extends LayoutBinding {
  /**
   * Holds no views; callers that need one look it up from getRoot().
   */
  public ActivityUpdateBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ActivityUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.activity_update, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
