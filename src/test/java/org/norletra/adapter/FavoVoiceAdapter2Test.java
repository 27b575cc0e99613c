package org.norletra.adapter;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Which favourites of a paid folder the float panel shows a user who is not a voice-pack member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoVoiceAdapter2Test {

    @Test
    public void adFolderShowsThreeAndThoseUnlockedByAnAd() {
        FavoVoiceAdapter2 adapter = new FavoVoiceAdapter2(RuntimeEnvironment.application, new ArrayList<VoiceFavo>());
        VoiceWatchAdEntity watched = new VoiceWatchAdEntity();
        watched.setPackId(7);
        watched.setCellId(4);
        adapter.setWatchAdKeys(Collections.singletonList(watched));
        List<VoiceFavo> shown = favos("2", 5);
        adapter.replaceFavos(shown);
        assertEquals("[0, 1, 2, 4]", cells(shown));
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void paidFolderShowsThreeUnlessMember() {
        FavoVoiceAdapter2 adapter = new FavoVoiceAdapter2(RuntimeEnvironment.application, new ArrayList<VoiceFavo>());
        adapter.replaceFavos(favos("1", 5));
        assertEquals(3, adapter.getItemCount());

        FavoVoiceAdapter2 member = new FavoVoiceAdapter2(RuntimeEnvironment.application, favos("1", 5), true);
        assertEquals(5, member.getItemCount());
    }

    private static List<VoiceFavo> favos(String type, int count) {
        List<VoiceFavo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VoiceFavo favo = new VoiceFavo();
            favo.setType(type);
            favo.setPackId("7");
            favo.setCellId(String.valueOf(i));
            list.add(favo);
        }
        return list;
    }

    private static String cells(List<VoiceFavo> favos) {
        List<String> cells = new ArrayList<>();
        for (VoiceFavo favo : favos) {
            cells.add(favo.getCellId());
        }
        return cells.toString();
    }
}
