/*
 * Overrides FunnyVoiceAdapter's isLocked so that lock state depends on type, position and the flag
 * set through setLocked.
 */
package org.norletra.adapter;

import android.content.Context;

import java.util.List;

import org.norletra.voicepack.model.VoiceCell;

public class VoiceLockAdapter extends FunnyVoiceAdapter {
    private boolean locked = false;

    public VoiceLockAdapter(Context context, List<VoiceCell> packs, FunnyClickListener listener) {
        super(context, packs, listener);
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isLocked(int currentPosition, VoiceCell voicePack) {
        if (isSelectable()) {
            return false;
        }
        if (voicePack.getType() == 1) {
            if (currentPosition >= 3) {
                return true;
            } else {
                return false;
            }
        } else if (voicePack.getType() == 2) {
            if (currentPosition < 3) {
                return false;
            } else {
                if (locked) {
                    return false;
                } else {
                    if (isWatchAdCell(voicePack)) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
