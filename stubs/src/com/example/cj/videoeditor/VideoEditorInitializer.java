/*
 * Stand-in for the set-up of the video editor module (com.example.cj.videoeditor, outside code):
 * keeps the application context for the module.
 */
package com.example.cj.videoeditor;

import android.content.Context;

public class VideoEditorInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
