package org.norletra.bean.net;

/**
 * One rating prompt of demoapp/api/1017: its id, its type, the question and the two answer texts.
 */
public class EvalCommentInfo {

    private int id;
    private int type;
    private String mainText;
    private String optionText1;
    private String optionText2;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMainText() {
        return mainText;
    }

    public String getOptionText1() {
        return optionText1;
    }

    public String getOptionText2() {
        return optionText2;
    }
}
