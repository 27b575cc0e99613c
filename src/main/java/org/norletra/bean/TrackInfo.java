/*
 * Serializable summary of a track: title, author, count, size, rating and path, with plain getters
 * and setters and no checks. Size is a long while count and rating are ints, and with no
 * constructor all fields start at 0 or null.
 */
package org.norletra.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, changing the fields changes the derived one.
 */
public class TrackInfo implements Serializable {

    private String title;

    private String author;

    private int count;

    private long size;

    private int rating;

    private String path;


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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
