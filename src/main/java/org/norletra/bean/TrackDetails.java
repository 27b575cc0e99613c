/*
 * Serializable holder of one track's details: title, artist, album, genre, cover path, lyrics,
 * duration, position, sample rate, volume, mute flag and a timestamp. Every field is private
 * behind a plain getter and setter with no checks, and with no constructor all start at 0, false
 * or null. Duration and position are ints, while the timestamp is a long.
 */
package org.norletra.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and field changes
 * break reading of previously serialized copies.
 */
public class TrackDetails implements Serializable {

    private String title;
    private int duration;
    private String artist;
    private String album;
    /**
     * A float with no enforced range; muted is kept separately, so a muted track can still report
     * a non-zero volume.
     */
    private float volume;
    private boolean muted;
    private int position;
    private int sampleRate;
    private String genre;
    private String coverPath;
    private String lyrics;


    private long timestamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
