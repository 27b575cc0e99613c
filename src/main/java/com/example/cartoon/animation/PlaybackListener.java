/*
 * Stage events from ffmpeg runs: id 1 is video, 2 audio, 3 subtitles.
 */
package com.example.cartoon.animation;

public interface PlaybackListener {

    void onStart(int id);

    void onFinish(int id);

    void onSuccess(int id);

    void onProgress(int id);

    void onFailure(int id);
}
