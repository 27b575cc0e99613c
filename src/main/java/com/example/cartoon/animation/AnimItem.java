/*
 * Holds a pair of integer resource ids, one for a sprite image and one for its background, and
 * prints both for logging.
 */
package com.example.cartoon.animation;

public class AnimItem {
    public int spriteImageId;
    public int spriteBgId;


    public AnimItem(int spriteImageId, int spriteBgId) {
        this.spriteImageId = spriteImageId;
        this.spriteBgId = spriteBgId;
    }

    @Override
    public String toString() {
        return "AnimItem{" +
                "spriteImageId=" + spriteImageId +
                ", spriteBgId=" + spriteBgId +
                '}';
    }
}
