package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/input_dialog_box. A text input dialog's layout.
 */
public class InputDialogBoxBinding extends LayoutBinding {
  /**
   * Holds no views; callers that need one look it up from getRoot().
   */
  public InputDialogBoxBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static InputDialogBoxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.input_dialog_box, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
