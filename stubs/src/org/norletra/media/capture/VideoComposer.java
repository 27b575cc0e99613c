// Stand-in for the video editor module's segment composer, which FileTask calls in its own
// package (not to be had): joins MP4 segments end to end into one MP4 with the platform's
// MediaExtractor and MediaMuxer, without re-encoding. The tracks and rotation come from the first
// segment; every segment must have the same formats (the recording screen makes them so).
package org.norletra.media.capture;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VideoComposer {

    private static final String TAG = "VideoComposer";
    private static final String KEY_ROTATION = "rotation-degrees";
    private static final int BUFFER_SIZE = 1024 * 1024;

    private final ArrayList<String> videoPaths;
    private final String outputPath;

    public VideoComposer(ArrayList<String> videoPaths, String outputPath) {
        this.videoPaths = videoPaths;
        this.outputPath = outputPath;
    }

    public boolean compose() {
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaExtractor first = new MediaExtractor();
            first.setDataSource(videoPaths.get(0));
            int videoTrack = -1;
            int audioTrack = -1;
            for (int i = 0; i < first.getTrackCount(); i++) {
                MediaFormat format = first.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = muxer.addTrack(format);
                    if (format.containsKey(KEY_ROTATION)) {
                        muxer.setOrientationHint(format.getInteger(KEY_ROTATION));
                    }
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = muxer.addTrack(format);
                }
            }
            first.release();
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Each segment's timestamps are shifted to start just after the previous segment's
            // last sample (one 30 fps frame later).
            long offsetUs = 0;
            for (String path : videoPaths) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(path);
                int[] targets = new int[extractor.getTrackCount()];
                for (int i = 0; i < targets.length; i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    targets[i] = mime.startsWith("video/") ? videoTrack : mime.startsWith("audio/") ? audioTrack : -1;
                    if (targets[i] >= 0) {
                        extractor.selectTrack(i);
                    }
                }
                long lastUs = offsetUs;
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    int target = targets[extractor.getSampleTrackIndex()];
                    long timeUs = offsetUs + extractor.getSampleTime();
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, timeUs, flags);
                    muxer.writeSampleData(target, buffer, info);
                    lastUs = Math.max(lastUs, timeUs);
                    extractor.advance();
                }
                extractor.release();
                offsetUs = lastUs + 1000000 / 30;
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "compose " + videoPaths + " -> " + outputPath, e);
            return false;
        } finally {
            if (muxer != null) {
                try {
                    // After a failure mid-way release also stops the muxer, which may throw.
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }
}
