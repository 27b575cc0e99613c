/*
 * Maps background effect ids 1101 to 1111 to two things: the path of a matching mp3 under
 * SoundBgManager's background-sound dir, and an Effect.VParam preset. Both methods switch over the
 * same eleven ids, so a caller can look up the sound and the preset for one id separately. Adding
 * an effect means adding a case to each method.
 */
package org.norletra.bean;

import com.android.media.handler.Effect;

import org.norletra.soundbg.SoundBgManager;

public class EffectFactory {
    /**
     * Appends a fixed file name to the dir value fetched on each call; ids outside 1101–1111 fall
     * through to an empty string, not null.
     */
    public static String getSoundPath(int id) {
        switch (id) {
            case 1101:
                return SoundBgManager.getSoundBgDir() + "waterdrop.mp3";
            case 1102:
                return SoundBgManager.getSoundBgDir() + "policecar.mp3";
            case 1103:
                return SoundBgManager.getSoundBgDir() + "terror.mp3";
            case 1104:
                return SoundBgManager.getSoundBgDir() + "lively.mp3";
            case 1105:
                return SoundBgManager.getSoundBgDir() + "newyear.mp3";
            case 1106:
                return SoundBgManager.getSoundBgDir() + "underwater.mp3";
            case 1107:
                return SoundBgManager.getSoundBgDir() + "autodrome.mp3";
            case 1108:
                return SoundBgManager.getSoundBgDir() + "future.mp3";
            case 1109:
                return SoundBgManager.getSoundBgDir() + "restaurant.mp3";
            case 1110:
                return SoundBgManager.getSoundBgDir() + "robot.mp3";
            case 1111:
                return SoundBgManager.getSoundBgDir() + "hero.mp3";
        }
        return "";
    }

    /**
     * Builds a new VParam on each call, so callers may change it freely; unknown ids return null,
     * so callers must check the result before use.
     */
    public static Effect.VParam createPreset(int id) {
        Effect.VParam vParam = new Effect.VParam();

        switch (id) {
            //水滴
            case 1101:
                // This case alone sets t2 and leaves p1 to p3 at the values a new VParam starts
                // with; every other case sets t1 and p1 to p3 and leaves t2.
                vParam.t1 = 0;
                vParam.t2 = 1019;
                break;
            //警车
            case 1102:
                vParam.t1 = 1026;
                vParam.p1 = 50;
                vParam.p2 = 0;
                vParam.p3 = 50;
                break;
            //恐怖
            case 1103:
                vParam.t1 = 1003;
                vParam.p1 = 50;
                vParam.p2 = 25;
                vParam.p3 = 50;
                break;
            //热闹
            case 1104:
                vParam.t1 = 0;
                vParam.p1 = 65;
                vParam.p2 = 25;
                vParam.p3 = 2;
                break;
            //新年
            case 1105:
                vParam.t1 = 0;
                vParam.p1 = 35;
                vParam.p2 = 25;
                vParam.p3 = 1;
                break;
            //水下
            case 1106:
                vParam.t1 = 1025;
                vParam.p1 = 50;
                vParam.p2 = 0;
                vParam.p3 = 50;
                break;
            //赛车
            case 1107:
                // Same values as 1102, so the two ids differ only in their sound file.
                vParam.t1 = 1026;
                vParam.p1 = 50;
                vParam.p2 = 0;
                vParam.p3 = 50;
                break;
            //未来
            case 1108:
                vParam.t1 = 1023;
                vParam.p1 = 0;
                vParam.p2 = 0;
                vParam.p3 = 50;
                break;
            //餐厅
            case 1109:
                vParam.t1 = 1008;
                vParam.p1 = 50;
                vParam.p2 = 0;
                vParam.p3 = 25;
                break;
            //机器人
            case 1110:
                // Same values as 1108; only the sound file tells them apart.
                vParam.t1 = 1023;
                vParam.p1 = 0;
                vParam.p2 = 0;
                vParam.p3 = 50;
                break;
            //英雄
            case 1111:
                vParam.t1 = 1024;
                vParam.p1 = 50;
                vParam.p2 = 0;
                vParam.p3 = 0;
                break;
            // Returning here skips the final return, so an id without a case never yields a partly
            // filled VParam.
            default:
                return null;
        }
        return vParam;
    }
}
