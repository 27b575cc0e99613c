package org.norletra.bean.net;

import org.norletra.db.entity.VoiceFavoFolder;

/**
 * A favourites folder as it is backed up to the server (demoapp/api/1041) and read back (1042):
 * the entity's fields. newId is the local row id the folder gets when a backup is restored; it is
 * not sent.
 */
public class UpVoiceFavoFolder extends VoiceFavoFolder {
    private transient long newId;

    public long getNewId() {
        return newId;
    }

    public void setNewId(long newId) {
        this.newId = newId;
    }
}
