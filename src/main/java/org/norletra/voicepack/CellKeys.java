/*
 * Builds the map key that pairs a stored favourite with a voice cell: the pack id and the cell id
 * joined by an underscore.
 */
package org.norletra.voicepack;

import android.support.annotation.NonNull;

import org.norletra.db.entity.VoiceFavo;
import org.norletra.voicepack.model.VoiceCell;

public class CellKeys{

    @NonNull
    public static String keyOfFavo(VoiceFavo voiceFavo){
        return voiceFavo.getPackId() + "_" + voiceFavo.getCellId();
    }
    
    public static String keyOfCell(VoiceCell cell){
        return cell.getTypeId() + "_" + cell.getId();
    }
    
    
}
