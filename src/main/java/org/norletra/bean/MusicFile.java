/*
 * Describes one audio file: path, size, rate, extension, folder, hidden and visible flags and
 * order, plus a display name, modification time and star flag that only setters fill. The
 * eight-argument constructor does the work. The seven-argument one passes visible as true, and the
 * empty one leaves every field at its default.
 */
package org.norletra.bean;

public class MusicFile {

    /**
     * Kinds 0 to 2; they are static but not final, so they are not compile-time constants and
     * cannot serve as switch case labels.
     */
    public static int KIND_NONE = 0;
    public static int KIND_LOCAL = 1;
    public static int KIND_REMOTE = 2;

    private String filePath;
    private int rate;
    private String folder;
    private String displayName;
    private long lastModified;
    private int size;
    private boolean hidden;
    private boolean visibleFlag;
    private boolean starred;
    private String extension;
    private int order;

    public MusicFile() {
    }

    /**
     * Note the argument order: size comes before rate, unlike the field order.
     */
    public MusicFile(String filePath, int size, int rate, String extension, String folder, boolean hidden, int order) {
        this(filePath, size, rate, extension, folder, hidden, true, order);
    }

    public MusicFile(String filePath, int size, int rate, String extension, String folder, boolean hidden, boolean visible, int order) {
        this.filePath = filePath;
        this.size = size;
        this.rate = rate;
        this.extension = extension;
        this.folder = folder;
        this.hidden = hidden;
        this.visibleFlag = visible;
        this.order = order;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Stores the given name with the current extension appended, so setExtension must run first,
     * and getDisplayName then returns the joined text. Example: name "song" with extension ".mp3"
     * gives "song.mp3", since no separator is added; a null extension is appended as "null".
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName
                + this.extension;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isVisible() {
        return visibleFlag;
    }

    public void setVisible(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
