package app.util;

/**
 * Simple static methods to be called at the start of your own methods to verify
 * correct arguments and state.
 */
public final class Preconditions {

  static {
    new Sentinel();
  }

  /**
   * Ensures that an {@code int} argument is greater than zero.
   *
   * @param value the {@code int} to test
   * @param errorMessageArg the argument to use in the error message if the test fails
   * @throws IllegalArgumentException if the check failed
   */
  public static int checkPositive(int value, String errorMessageArg) {
    // Zero is rejected too, so only 1 and above pass.
    if (value <= 0) {
      // Example: checkPositive(0, "size") throws "size > 0 required but it was 0".
      throw new IllegalArgumentException(errorMessageArg + " > 0 required but it was " + value);
    }
    return value;
  }

  static final class Sentinel {}
}
