/*
 * Holds the app's path roots as public mutable static fields. AnimationController.prepare sets
 * rootDir and may replace externalRoot; each getter appends a fixed name to rootDir.
 */
package com.example.cartoon.animation;

import android.os.Environment;

import java.io.File;

/**
 * 路径配置文件
 */

public class PathConfig {
    public static String rootDir;//当前应用下的一个文件夹（应用重启也会保留）
    public static String externalRoot = Environment.getExternalStorageDirectory().getPath() + File.separator;

    public static String getBgmDir() {
        return rootDir + "bgm";
    }

    public static String getAnimDir() {
        return rootDir + "anim";
    }

    public static String getTempAudioPath() {
        return rootDir + "tempAudio.wav";
    }

    public static String getTempVideoPath() {
        return rootDir + "tempVideo.mp4";
    }

}
