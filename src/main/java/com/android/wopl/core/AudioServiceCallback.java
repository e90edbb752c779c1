package com.android.wopl.core;

public interface AudioServiceCallback {
    void inject(AudioService audioService);
}
