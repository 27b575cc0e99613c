/*
 * Stand-in for FFmpegAndroid's base callback (the library hands commands to a bundled ffmpeg
 * binary; here the machine's ffmpeg is used where installed).
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {
    void onStart();

    void onFinish();
}
