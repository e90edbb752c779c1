package app.encoders;

import androidx.annotation.NonNull;

/**
 * Configurator for the encoder.
 */
public interface Configurator {

  /**
   * Configuration for the {@link EncoderRegistry}.
   */
  void configure(@NonNull EncoderRegistry<?> encoderRegistry);
}
