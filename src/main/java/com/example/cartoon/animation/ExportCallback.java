/*
 * Status callbacks for an export: a progress percentage, an error code with a message,
 * cancellation and success.
 */
package com.example.cartoon.animation;

/**
 * 编码音频合成视频动画的执行状态回调
 *
 */
public interface ExportCallback {
    void onProgress(int progress);
    void onError(int resultCode, String resultMsg);
    void onCancel();
    void onSuccess();
}
