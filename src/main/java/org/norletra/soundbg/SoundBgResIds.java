/*
 * Gives each preset background sound an integer key and maps those keys to drawable resources. The
 * keys run consecutively from 1000 to 1031 and are the values SoundBgPresets stores.
 * soundIconResIds turns a key back into a drawable, and the static block fills it the first time
 * the class is initialised; reading one of the constants alone does not trigger that.
 */
package org.norletra.soundbg;

import com.wannengbxq.qwer.R;

import java.util.HashMap;

public class SoundBgResIds {
    /**
     * Holds 32 entries once the static block has run, one for each constant below. HashMap.get
     * returns null for a key that was never put, so a new constant also needs its own put.
     */
    public static HashMap<Integer, Integer> soundIconResIds = new HashMap<>();

    //sound
    public static final int WARM_AND_SWEET_ID = 1000;
    /**
     * The values only need to be distinct because they are map keys; a duplicate would make the
     * later put overwrite the earlier drawable.
     */
    public static final int FUNNY_ID = 1001;
    public static final int LIVELY_ID = 1002;
    public static final int LOVELINESS_ID = 1003;
    public static final int NEW_YEAR_ID = 1004;
    public static final int POLICE_CAR_ID = 1005;
    public static final int SEA_WAVE_ID = 1006;
    public static final int SURPRISED_ID = 1007;
    public static final int TERROR_ID = 1008;
    public static final int THUNDERSTORM_ID = 1009;
    public static final int DREAMLAND_ID = 1010;
    public static final int WATER_DROP_ID = 1011;
    public static final int RESTAURANT_ID = 1012;
    public static final int WIND_SOUND_ID = 1013;
    public static final int WORK_ID = 1014;
    public static final int TRAIN_ID = 1015;
    public static final int CLASSROOM_ID = 1016;
    public static final int RESCUE_ID = 1017;
    public static final int FIREWORKS_ID = 1018;
    public static final int BABY_ID = 1019;
    public static final int VOICE_CALLS_ID = 1020;
    public static final int BATHROOM_ID = 1021;
    public static final int SPORTS_ID = 1022;
    public static final int CONSTRUCTION_SITE_ID = 1023;
    public static final int STREET_ID = 1024;
    public static final int MEETING_ID = 1025;
    public static final int SCHOOL_ID = 1026;
    public static final int WILD_NIGHT_ID = 1027;
    public static final int NIGHT_SHOW_ID = 1028;
    public static final int HOSPITAL_ID = 1029;
    public static final int FOOTBALL_FIELD_ID = 1030;
    /**
     * Shared by the last five presets rather than naming a single sound.
     */
    public static final int SPECIAL_ID = 1031;

    static {
        //sound
        soundIconResIds.put(WARM_AND_SWEET_ID, R.drawable.warmandsweet);
        // The drawable names here do not always follow the constant names, for example RESCUE_ID
        // maps to ic_ambulance, VOICE_CALLS_ID to ic_telphone and SPORTS_ID to ic_games.
        soundIconResIds.put(FUNNY_ID, R.drawable.funny);
        soundIconResIds.put(LIVELY_ID, R.drawable.lively);
        soundIconResIds.put(LOVELINESS_ID, R.drawable.loveliness);
        soundIconResIds.put(NEW_YEAR_ID, R.drawable.newyear);
        soundIconResIds.put(POLICE_CAR_ID, R.drawable.policecar);
        soundIconResIds.put(SEA_WAVE_ID, R.drawable.seawave);
        soundIconResIds.put(SURPRISED_ID, R.drawable.surprised);
        soundIconResIds.put(TERROR_ID, R.drawable.terror);
        soundIconResIds.put(THUNDERSTORM_ID, R.drawable.thunderstorm);
        soundIconResIds.put(DREAMLAND_ID, R.drawable.dreamland);
        soundIconResIds.put(WATER_DROP_ID, R.drawable.waterdrop);
        soundIconResIds.put(RESTAURANT_ID, R.drawable.ic_restaurant);
        soundIconResIds.put(WIND_SOUND_ID, R.drawable.ic_wind_sound);
        soundIconResIds.put(WORK_ID, R.drawable.ic_work);
        soundIconResIds.put(TRAIN_ID, R.drawable.ic_train);
        soundIconResIds.put(CLASSROOM_ID, R.drawable.ic_classroom);
        soundIconResIds.put(RESCUE_ID, R.drawable.ic_ambulance);
        soundIconResIds.put(FIREWORKS_ID, R.drawable.ic_fireworks);
        soundIconResIds.put(BABY_ID, R.drawable.ic_baby);
        soundIconResIds.put(VOICE_CALLS_ID, R.drawable.ic_telphone);
        soundIconResIds.put(BATHROOM_ID, R.drawable.ic_bathroom);
        soundIconResIds.put(SPORTS_ID, R.drawable.ic_games);
        soundIconResIds.put(CONSTRUCTION_SITE_ID, R.drawable.ic_construction_site);
        soundIconResIds.put(STREET_ID, R.drawable.ic_street);
        soundIconResIds.put(MEETING_ID, R.drawable.ic_meeting);
        soundIconResIds.put(SCHOOL_ID, R.drawable.ic_school);
        soundIconResIds.put(WILD_NIGHT_ID, R.drawable.ic_wild_night);
        soundIconResIds.put(NIGHT_SHOW_ID, R.drawable.ic_night_show);
        soundIconResIds.put(HOSPITAL_ID, R.drawable.ic_hospital);
        soundIconResIds.put(FOOTBALL_FIELD_ID, R.drawable.ic_football_field);
        // SPECIAL_ID maps to the same drawable as FOOTBALL_FIELD_ID, so both keys return one
        // drawable.
        soundIconResIds.put(SPECIAL_ID, R.drawable.ic_football_field);
    }
}
