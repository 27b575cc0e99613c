package org.norletra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's start leaves behind, for the start command and the tests: runs the main looper
 * until the start's server answers have arrived, and reads the results.
 */
final class AppStart {

    private AppStart() {
    }

    static String[] certificates(Context context) {
        String[] names = context.getDir("crt", Context.MODE_PRIVATE).list();
        return names == null ? new String[0] : names;
    }

    /**
     * The log service settings the analytics client was made with, as its stand-in logged them.
     */
    static String logClient() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SLS")) {
            if (item.msg.startsWith("client for ")) {
                return item.msg;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the activity starts another screen or ends (10 s at most);
     * returns the started intent, or null.
     */
    static Intent nextScreen(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        LocalServerTest.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || activity.isFinishing());
        return next[0];
    }

    static boolean exists(String path) {
        return new File(path).exists();
    }
}
