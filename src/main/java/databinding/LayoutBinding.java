package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the bindings of this app's layouts share: the layouts declare no variables or expressions,
 * so there is nothing to bind or observe; a binding only holds the views its users read.
 */
public abstract class LayoutBinding extends ViewDataBinding {
  protected LayoutBinding(DataBindingComponent component, View root) {
    // Zero observed fields, consistent with onFieldChange never reporting a change.
    super(component, root, 0);
    // Tags the root so DataBindingUtil.getBinding(root) returns this binding.
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // false reports that no variable was taken, whatever the id.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so executePendingBindings has nothing to run.
    return false;
  }
}
