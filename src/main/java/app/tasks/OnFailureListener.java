package app.tasks;

import androidx.annotation.NonNull;

/**
 * Listener called when a task encounters an exception.
 */ 
public interface OnFailureListener {

  /**
   * Called when the task encounters an exception.
   *
   * @param e the exception the task encountered
   */
  void onFailure(@NonNull Exception e);
}
