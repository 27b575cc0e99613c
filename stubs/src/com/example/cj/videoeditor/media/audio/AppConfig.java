// Stand-in for the video editor module's voice settings (com.example.cj.videoeditor, not to be
// had). useSoundTouch picks the live voice path of the recording screen: false is the effect
// engine's (its voice list comes from the server), true the SoundTouch one (voices from the local
// table). The screen hands the chosen voice's parameters here for the next take; CameraView
// records the take and leaves its error code here (0 when it started, 1 when the recorder failed).
package com.example.cj.videoeditor.media.audio;

public class AppConfig {

    public static boolean useSoundTouch = false;

    private static volatile int errorCode;

    // The parameter objects of the engine (MmgParam) and of SoundTouch
    // (Effect.VideoVoiceTypeSoundTouch); the stand-in engine leaves a voice as it is, so the take's
    // sound is the microphone's.
    private static volatile Object mmgParam;
    private static volatile Object soundTouchParams;

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static void setMmgParam(Object param) {
        mmgParam = param;
    }

    public static void setSoundTouchParams(Object params) {
        soundTouchParams = params;
    }
}
