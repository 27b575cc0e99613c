/*
 * Called on ScreenRecorder's worker thread after it releases the encoder and muxer.
 */
package com.example.cartoon.animation;

public interface RecordingCallback {
    void onRecordingFinished();
}
