/*
 * Carries two lists, one of UpVoiceFavoFolder and one of UpVoiceFavo, through plain getters and
 * setters. Neither list is created here, so each stays null until its setter stores a reference.
 */
package org.norletra.bean.net;

import java.util.List;

public class UpFavorites {
    private List<UpVoiceFavoFolder> upVoiceFavoFolders;
    private List<UpVoiceFavo> upVoiceFavos;

    public List<UpVoiceFavoFolder> getUpVoiceFavoFolders() {
        return upVoiceFavoFolders;
    }

    public void setUpVoiceFavoFolders(List<UpVoiceFavoFolder> upVoiceFavoFolders) {
        this.upVoiceFavoFolders = upVoiceFavoFolders;
    }

    public List<UpVoiceFavo> getUpVoiceFavos() {
        return upVoiceFavos;
    }

    public void setUpVoiceFavos(List<UpVoiceFavo> upVoiceFavos) {
        this.upVoiceFavos = upVoiceFavos;
    }
}
