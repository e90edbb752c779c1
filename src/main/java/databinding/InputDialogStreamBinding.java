package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/input_dialog_stream. The stream input dialog's layout.
 */
public class InputDialogStreamBinding extends LayoutBinding {
  public InputDialogStreamBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static InputDialogStreamBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflateInternal(inflater, R.layout.input_dialog_stream, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
