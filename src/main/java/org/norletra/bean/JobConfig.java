/*
 * Plain holder of a job's priority, enabled flag, owner, comment, retry count and pinned flag.
 * With no constructor or checks, values start at 0, false or null, and setters accept anything,
 * negative counts included.
 */
package org.norletra.bean;

public class JobConfig {
    private int priority;
    private boolean enabled;
    private String owner;
    private String comment;
    /**
     * Nothing here counts retries; the value changes only through setRetries.
     */
    private int retries;
    private boolean pinned;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
