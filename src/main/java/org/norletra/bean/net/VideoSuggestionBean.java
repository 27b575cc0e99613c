package org.norletra.bean.net;

/**
 * One answer of the video feedback form as it is sent: the problem's id and its content ("1"
 * ticked, "0" not, or the free text).
 */
public class VideoSuggestionBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
