package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/input_dialog_stream. The stream input dialog's layout: a link to play, with
 * the user agent and referer to ask it with.
 */
public class InputDialogStreamBinding extends LayoutBinding {
  public final EditText link;
  public final EditText userAgent;
  public final EditText referer;

  public InputDialogStreamBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Each field is null if the layout lacks that id; being final, it is fixed at construction.
    link = root.findViewById(R.id.link);
    userAgent = root.findViewById(R.id.user_agent);
    referer = root.findViewById(R.id.referer);
  }

  public static InputDialogStreamBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the app-wide default component; with attachToParent false the root is not added to
    // parent.
    return inflateInternal(inflater, R.layout.input_dialog_stream, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
