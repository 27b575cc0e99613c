/*
 * Maps a progress value through one of three overshoot curves chosen by an EaseType code; any
 * other code returns progress unchanged.
 */
package com.example.cartoon.animation;

public class Easing {

    public static float ease(int easeType, float progress) {
        switch (easeType) {
            case EaseType.EASE_SHALLOW:
                return easeShallow(progress);
            case EaseType.EASE_DEEP:
                return easeDeep(progress);
            case EaseType.EASE_MEDIUM:
                return easeMedium(progress);
        }
        return progress;
    }

    private static float easeShallow(float progress) {
        return easeWithOvershoot(progress, 2.1f);
    }

    private static float easeDeep(float progress) {
        return easeWithOvershoot(progress, 4.2f);
    }

    private static float easeMedium(float progress) {
        return easeWithOvershoot(progress, 3.5f);
    }

    /**
     * Progress up to 1 passes through unchanged; beyond 1 the result rises linearly and reaches
     * overshootFactor at progress 7. With factor 2.1 and progress 4: (4 - 1) / 6 = 0.5, and 0.5 *
     * 1.1 + 1 = 1.55.
     */
    private static float easeWithOvershoot(float progress, float overshootFactor) {
        if (progress > 1.0f) {  // 阶段 2：超出部分
            float overshootT = (progress - 1.0f) / 6.0f;  // 线性化阶段 2 为 [0,1]
            return overshootT * (overshootFactor - 1.0f) + 1.0f;  // 线性增长
        } else {  // 阶段 1：正常进度
            return progress;
        }

    }
}
