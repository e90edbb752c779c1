package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import grave.gem.diplomat.R;

/**
 * Binding of layout/lyt_main. The home screen's content.
 */
public class LytMainBinding extends LayoutBinding {
  public LytMainBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LytMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflateInternal(inflater, R.layout.lyt_main, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
