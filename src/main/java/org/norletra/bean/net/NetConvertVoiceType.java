package org.norletra.bean.net;

/**
 * One converted voice of wnbsq/api/1035: the local row id it was sent with and its mm.
 */
public class NetConvertVoiceType {
    private long dbId;
    private String mm;

    public long getDbId() {
        return dbId;
    }

    public String getMm() {
        return mm;
    }
}
