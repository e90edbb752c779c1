package app.tasks;

import androidx.annotation.NonNull;

/**
 * Listener called when a task completes.
 */
public interface OnCompleteListener<TResult> {

  /** Called when the task is complete. */
  void onComplete(@NonNull com.google.android.gms.tasks.Task<TResult> task);
}
