package com.android.wopl.core;

public interface AudioServiceCallback {
    void onServiceReady(AudioService audioService);
}
