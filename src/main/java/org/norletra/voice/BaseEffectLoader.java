/*
 * Turns effect codes into EffBean objects: the codes go through Effect.decMM in mode 4, and
 * subclasses parse the JSON strings it fills in.
 */
package org.norletra.voice;

import android.support.annotation.NonNull;

import com.android.media.handler.Effect;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.net.Eff;

public abstract class BaseEffectLoader {

   private static final long DECODE_MODE = 4L;

   /**
    * Single-code form of loadEffects; returns null when nothing decoded.
    */
   public Eff.EffBean loadEffect(@NonNull String mm) {

      List<String> mmList = new ArrayList<>();
      mmList.add(mm);
      List<Eff.EffBean> effects = loadEffects(mmList);
      if (effects != null && effects.size() > 0) return effects.get(0);
      return null;
   }

   public List<Eff.EffBean> loadEffects(List mmList) {

      String[] mmS = new String[mmList.size()];
      mmList.toArray(mmS);
      final Effect.EffectsObject obj = new Effect.EffectsObject();
      // Any non-zero status from the decoder rejects the whole batch.
      int size = Effect.decMM(DECODE_MODE, mmS, obj);
      if (size != 0) return null;
      List<Eff.EffBean> effList = parseEffects(obj.effsjson, mmS);
      if (effList == null || effList.size() <= 0) return null;
      return effList;
   }

   /**
    * Receives the decoder's JSON strings together with the codes they came from.
    */
   protected abstract List<Eff.EffBean> parseEffects(String[] result, String[] mmS);
}
