/*
 * Serializable description of a media item: title, author, size, duration, timestamp, mime type
 * and thumbnail, each with a getter and setter. No constructor is declared, so numeric fields
 * start at 0 and strings at null.
 */
package org.norletra.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape; adding, removing or
 * retyping a field stops older serialized copies from being read back.
 */
public class MediaItem implements Serializable{


    /**
     * Package-private, so other classes in org.norletra.bean can read and write these fields
     * without the setters.
     */
    String title;
    String author;
    long size;
    long duration;
    long timestamp;
    String mimeType;
    String thumbnail;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
