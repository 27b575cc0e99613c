/*
 * Builds string keys for matching records. Favourites and watch-ad entries use pack id and cell id
 * joined by an underscore. Cells use type id and id, and packs use their id alone.
 */
package org.norletra.voicepack;

import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;

public class VoiceKeys{
    
    private static final String tag = "e";

    public static String keyOfFavo(VoiceFavo voiceFavo){
        return voiceFavo.getPackId() + "_" + voiceFavo.getCellId();
    }
    
    public static String keyOfCell(VoiceCell cell){
        return cell.getTypeId() + "_" + cell.getId();
    }
    
    public static String keyOfWatchAd(VoiceWatchAdEntity adEntity){
        return adEntity.getPackId() + "_" + adEntity.getCellId();
    }
    
    public static String keyOfPack(VoicePack pack){
        return pack.getId() + "";
    }
}
