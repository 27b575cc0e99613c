/*
 * Stand-in for FFmpegAndroid's callback of loading the ffmpeg binary.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {
    void onFailure();

    void onSuccess();
}
