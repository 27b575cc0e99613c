package com.android.media.model;

import com.android.media.handler.Effect;

/**
 * Stand-in for the native engine's live-voice parameters of the video recorder (see Effect): the
 * voice's effect and its background sound.
 */
public class MmgParam {

    private final Effect.EFFECT effect;
    private final String bgPath;

    public MmgParam(Effect.EFFECT effect, String bgPath) {
        this.effect = effect;
        this.bgPath = bgPath;
    }
}
