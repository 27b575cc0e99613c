package org.norletra.manager;

import android.content.Context;

import org.norletra.media.capture.MediaFiles;
import org.norletra.util.VoicePackFiles;

/**
 * Creates the app's folders on external storage before anything writes into them: the package
 * folder recordings are kept in, and the voice pack folder under it.
 */
public class DirectoryInitializer {

    public static void initialize(Context context) {
        MediaFiles.ensureDirectory(VoicePackFiles.getPackageDir(context));
        VoicePackFiles.getVoicePackDir(context);
    }
}
