package com.iflytek.cloud;

/**
 * Stand-in for the iflytek speech SDK's init callback (see SpeechSynthesizer): code 0 is success.
 */
public interface InitListener {
    void onInit(int code);
}
