package com.example.cartoon.animation;

/**
 * Folders under PathConfig.rootDir for files the cartoon player reads from disk: drawables saved
 * as PNG (resource dir) and copied assets (asset dir). Valid once rootDir is set.
 */
public class StoragePaths {

    public static String getResourceDir() {
        return PathConfig.rootDir + "res";
    }

    public static String getAssetDir() {
        return PathConfig.rootDir + "asset";
    }
}
