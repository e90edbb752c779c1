package app.encoders;

import androidx.annotation.NonNull;

/**
 * Target for the encoder registration.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

  /**
   * Registers an encoder for the specified type.
   */
  @NonNull
  <U> T registerEncoder(@NonNull Class<U> clazz, @NonNull com.google.firebase.encoders.ObjectEncoder<? super U> encoder);
}
