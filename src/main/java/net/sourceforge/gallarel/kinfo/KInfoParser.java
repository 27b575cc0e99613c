package net.sourceforge.gallarel.kinfo;

import android.text.TextUtils;

import com.f.b.f;
import com.f.b.v;

import net.sourceforge.gallarel.model.net.KInfo;

public class KInfoParser {
    /**
     * Returns null for null or empty input, and when parsing throws v, whose stack trace is
     * printed. Exceptions of any other type reach the caller.
     */
    public static KInfo parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new f().a(json, KInfo.class);
        } catch (v e) {
            e.printStackTrace();
        }
        return null;
    }
}
