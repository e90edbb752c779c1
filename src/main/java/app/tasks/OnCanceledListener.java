package app.tasks;

/**
 * Listener called when a task is canceled.
 */
public interface OnCanceledListener {

  /** Called when the task is canceled. */
  void onCanceled();
}
