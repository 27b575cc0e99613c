package net.sourceforge.gallarel.kinfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import net.sourceforge.gallarel.model.net.KInfo;

public class KInfoParser {
    /**
     * Returns null for null or empty input, and when parsing throws JsonSyntaxException, whose
     * stack trace is printed. Exceptions of any other type reach the caller.
     */
    public static KInfo parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, KInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
