package org.norletra.bean.net;

/**
 * One line of the line library (assets read by CategoryLoader): its title and its text. expand
 * is the list's own state, whether the text is shown.
 */
public class LineBean {
    private String title;
    private String content;
    private boolean expand;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
