/*
 * Plays one native MMC session through a handle taken from PtrManager. play starts the session,
 * applies the VolumeConfig levels and spawns a watcher thread that stops the session once it has
 * played out. seek, pause, resume and the volume setters do nothing while the handle is zero or
 * less, and getPosition, getAmplitude and isPlaying then return 0 or false. Every method that acts
 * on the handle synchronizes on lock.
 */
package com.example.cartoon.animation;

import android.text.TextUtils;

import com.android.media.config.VolumeConfig;
import com.android.media.handler.Effect;
import com.android.media.handler.MmUpdateSignal;
import com.android.media.handler.MmcParm;
import com.android.media.handler.PtrManager;

public class AudioPlayer {
    private static final String TAG = "o";

    public long getHandle() {
        return handle;
    }

    private long handle;
    private float defaultVolume = 0.6f;
    private final Object lock = new Object();

    public boolean play(final MmcParm parm, VolumeConfig audioConfig) {
        //play并发处理
        synchronized (lock) {
            handle = PtrManager.getInstance().getPtr();
        }

        int code = Effect.playMMCWrapper(handle, parm);

        // Any nonzero code returns false before volumes are set and before the watcher starts;
        // code 2 also sends the MmUpdateSignal broadcast.
        if (code != 0) {

            if (code == 2) {
                MmUpdateSignal.getInstance().sendCartoonMmExpiredBroadcast();
            }

            return false;
        }
        Effect.setVolume(handle, audioConfig.getVolume());
        Effect.setBgmVolume(handle, audioConfig.getBgmVolume());

        new Thread(new Runnable() {
            public void run() {
                DebugLog.debug("wait for playing: " + handle);
                // Waits for playback to start only when the parm has no output path; otherwise the
                // watcher goes straight to the loop below.
                if (TextUtils.isEmpty(parm.getOutPath())) {
                    while (!isPlaying()) {
                        synchronized (lock) {
                            // A stop from another thread zeroes the handle and ends this wait.
                            if (handle <= 0) {
                                break;
                            }
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                DebugLog.debug("wait for stop: " + handle);
                while (isPlaying()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
                DebugLog.debug("now check stop: " + handle);
                synchronized (lock) {//stop并发处理
                    // Rechecked under the lock, so only one of the watcher and an outside stop
                    // calls Effect.stop. stop takes the same lock again, which Java's reentrant
                    // monitors allow.
                    if (handle > 0) {
                        AudioPlayer.this.stop();
                    }
                }

            }
        }).start();
        return true;
    }


    public void seek(int position) {
        synchronized (lock) {
            if (handle <= 0) {
                return;
            }
            Effect.getInstance().setPosition(handle, position);
        }
    }

    public int getPosition() {
        synchronized (lock) {
            if (handle <= 0) {
                return 0;
            }
            return Effect.getInstance().getPosition(handle);
        }

    }

    public void stop() {
        DebugLog.logException("", new Exception());

        synchronized (lock) {
            // A second stop finds handle 0 and does nothing.
            if (handle > 0) {
                Effect.stop(handle);
                handle = 0L;
            }
        }

    }

    public int getAmplitude() {
        synchronized (lock) {
            if (handle <= 0) {
                return 0;
            }
            return Effect.getInstance().getAmplifide(handle);
        }

    }

    public void pause() {

        synchronized (lock) {
            if (handle <= 0) {
                return;
            }
            Effect.getInstance().pause(handle);
        }

    }

    public void resume() {

        synchronized (lock) {
            if (handle <= 0) {
                return;
            }
            Effect.getInstance().resume(handle);
        }

    }

    public boolean isPlaying() {
        synchronized (lock) {
            if (handle <= 0) {
                return false;
            }
            return Effect.isPlaying(handle);
        }

    }

    public void setTrackVolume(int trackIndex, float volume) {
        synchronized (lock) {
            if (handle <= 0) {
                return;
            }
            // The level first goes through Easing.ease with the track index, and Effect.setVolume
            // receives that result.
            float newVolume = Easing.ease(trackIndex, volume);

            Effect.setVolume(handle, newVolume);
        }
    }

    public void setMasterVolume(float volume) {
        synchronized (lock) {
            if (handle <= 0) {
                return;
            }

            Effect.setBgmVolume(handle, volume);
        }
    }

}
