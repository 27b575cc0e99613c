/*
 * Packs the arguments of buildRecord into a new AudioSession, one setter per argument, and returns
 * it; no argument is checked, so nulls pass through to the session as given.
 */
package org.norletra.util;

import org.norletra.bean.AudioSession;
import org.norletra.bean.BaseUiItem;
import org.norletra.bean.VoiceType2;
import org.norletra.db.entity.VoiceEqualizer;

public class RecordFactory {

    public static AudioSession buildRecord(VoiceType2 vs,VoiceType2 vt, String name,BaseUiItem baseUiItem, VoiceEqualizer vqiAlgorithm, String voicePath){
        AudioSession audioSession = new AudioSession();
        audioSession.setSource(vs);
        audioSession.setTarget(vt);
        audioSession.setName(name);
        audioSession.setSettings(baseUiItem);
        audioSession.setEqualizer(vqiAlgorithm);
        audioSession.setNote(voicePath);
        return audioSession;
    }
}
