/*
 * Groups the image ids one animation needs: a background id, a set of loud frames, a set of quiet
 * frames and a single silent frame, plus optional names. All fields are public, and the arrays are
 * stored by reference, not copied.
 */
package com.example.cartoon.animation;

public class AnimSequence {
    public int spriteId;
    public int bgId;
    public int[] imageIds;
    public int silentImageId;
    public int[] quietImageIds;
    public int[] loudImageIds;
    public String bgName;
    public String[] imageNames;
    public String[] quietNames;


    /**
     * Leaves the three name fields null; this is the only constructor that sets spriteId.
     */
    public AnimSequence(int spriteId, int bgId, int[] imageIds, int silentImageId, int[] quietImageIds, int[] loudImageIds) {
        this.spriteId = spriteId;
        this.bgId = bgId;
        this.imageIds = imageIds;
        this.silentImageId = silentImageId;
        this.quietImageIds = quietImageIds;
        this.loudImageIds = loudImageIds;
    }

    /**
     * Leaves spriteId at 0 and also stores the background and image names.
     */
    public AnimSequence(int bgId, int[] imageIds, int silentImageId, String bgName, int[] quietImageIds, String[] imageNames, int[] loudImageIds, String[] quietNames) {
        this.bgId = bgId;
        this.imageIds = imageIds;
        this.silentImageId = silentImageId;
        this.quietImageIds = quietImageIds;
        this.loudImageIds = loudImageIds;
        this.bgName = bgName;
        this.imageNames = imageNames;
        this.quietNames = quietNames;
    }
}
