package org.norletra.bean.net;

/**
 * One answer of the video feedback as it is sent: the option's id and its content ("1"/"0" for a
 * ticked or unticked option, the text for the free-text one).
 */
public class VideoSuggestionBean {
    private int id;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
