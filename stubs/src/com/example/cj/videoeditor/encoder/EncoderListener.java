// Stand-in for the video editor module's recorder callback (com.example.cj.videoeditor, not to be
// had): CameraView calls onStartEncoder once a take has started (or failed to start, see
// AppConfig.getErrorCode) and onReleaseEncoder once the take's file is closed.
package com.example.cj.videoeditor.encoder;

public interface EncoderListener {

    void onStartEncoder();

    void onReleaseEncoder();
}
