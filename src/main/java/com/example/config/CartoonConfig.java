package com.example.config;

import com.example.cartoon.animation.StoragePaths;

/**
 * What the cartoon player and the video exporter need of one cartoon: its id (which also picks
 * its volume settings), the character drawn for it, the background-sound asset, the recording to
 * play and the folders to work in. The two readers name some values differently: the recording is
 * getWavePath / getAudioPath, the id getCartoonId / getSettingsIndex, the character
 * getCharacterIndex / getCharacterId, the external folder getDataDir / getExternalPath.
 */
public class CartoonConfig {
    private int cartoonId;
    private int characterId;
    private String assetName;
    private String audioPath;
    private String externalPath;

    public CartoonConfig(int cartoonId, int characterId, String assetName, String audioPath,
                         String externalPath) {
        this.cartoonId = cartoonId;
        this.characterId = characterId;
        this.assetName = assetName;
        this.audioPath = audioPath;
        this.externalPath = externalPath;
    }

    public int getCartoonId() {
        return cartoonId;
    }

    public int getSettingsIndex() {
        return cartoonId;
    }

    public int getCharacterId() {
        return characterId;
    }

    public int getCharacterIndex() {
        return characterId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getWavePath() {
        return audioPath;
    }

    /**
     * Null or empty keeps the player's current external folder.
     */
    public String getExternalPath() {
        return externalPath;
    }

    public String getDataDir() {
        return externalPath;
    }

    /**
     * The folder of the cartoon's saved drawables, under the player's root dir once it is set.
     */
    public String getResourceDir() {
        return StoragePaths.getResourceDir();
    }
}
