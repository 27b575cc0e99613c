/*
 * Wraps one MediaPlayer for plain or encrypted audio files. For a type-1 source,
 * EncryptedAudioCache first produces a decrypted file path, and stop asks that cache to clear its
 * temp file. Callers follow MediaPlayer's order: set a source, prepare and play, then stop, reset
 * for reuse, or release.
 */
package org.norletra.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import org.norletra.crypto.EncryptedAudioCache;

public class AudioPlayer {
    private static final String TAG = "a";
    private MediaPlayer mediaPlayer;
    private String sourcePath;
    /**
     * Holds the decrypted temp file for the current type-1 source until clearResolverCache or stop
     * runs.
     */
    private EncryptedAudioCache pathResolver;
    private CompletionListener completionListener;

    public AudioPlayer(CompletionListener audioPlayerCompletionListener) {
        this.mediaPlayer = new MediaPlayer();
        this.pathResolver = new EncryptedAudioCache();
        setCompletionListener(audioPlayerCompletionListener);
    }

    public void clearResolverCache() {
        this.pathResolver.clearTempFile();
    }

    private String resolvePath(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        return this.pathResolver.getDecryptedFilePath(path);
    }

    /**
     * Type 0 plays the path directly, type 1 resolves it through the decrypting cache first.
     */
    public void setSourceByType(int sourceType, String sourcePath) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Any other type sets no data source, so a later prepare fails with IllegalStateException
        // in MediaPlayer's idle state.
        if (0 == sourceType) {
            setSourcePath(sourcePath);
        } else if (1 == sourceType) {
            setSourcePath(resolvePath(sourcePath));
        }
    }

    private void setSourcePath(String sourcePath) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // For type 1 this records the resolved decrypted path, not the path the caller passed.
        this.sourcePath = sourcePath;
        this.mediaPlayer.setDataSource(sourcePath);
    }

    public void setSourceUri(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.mediaPlayer.setDataSource(context, uri);
    }

    public boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    public void release() {
        // After release the wrapped MediaPlayer cannot be used again, so a new AudioPlayer is
        // needed.
        this.mediaPlayer.release();
    }

    public void prepare() throws IOException, IllegalStateException {
        this.mediaPlayer.prepare();
    }

    public void reset() {
        this.mediaPlayer.reset();
    }

    public boolean play() throws IllegalStateException {
        if (this.mediaPlayer == null) {
            return false;
        }
        this.mediaPlayer.start();
        return true;
    }

    public void stop() throws IllegalStateException {
        // Clears the completion listener first, so a caller must set it again before replaying.
        setCompletionListener(null);
        this.mediaPlayer.stop();
        clearResolverCache();
    }

    public void setCompletionListener(CompletionListener audioPlayerCompletionListener) {
        this.completionListener = audioPlayerCompletionListener;
        // The wrapper reads completionListener only when playback ends. A null listener is
        // tolerated, and a new listener takes effect without touching MediaPlayer.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (AudioPlayer.this.completionListener != null) {
                    AudioPlayer.this.completionListener.onCompleted();
                }
            }
        });
    }
}
