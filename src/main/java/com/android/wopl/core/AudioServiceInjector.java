package com.android.wopl.core;

/**
 * Fills the injected fields of the given AudioService.
 */
public interface AudioServiceInjector {
    void inject(AudioService audioService);
}
