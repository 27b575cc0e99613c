/*
 * Probes whether the microphone, camera and external storage actually work by briefly using them.
 * When the microphone or camera probe fails, it shows an alert and records an analytics event. The
 * check methods call the can methods, which open, exercise and release the hardware, or a scratch
 * file, themselves.
 */
package org.norletra.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.android.san.fushion.util.Logger;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.media.capture.MediaFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PermissionChecker {
	private static final String LOG_TAG = "u";
	private static int SAMPLE_RATE = 44100;
    private static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Shared static buffer size, set by each canRecordAudio call and used for its reads.
     */
    private static int bufferSize;
	private static final int READ_ATTEMPTS = 20;
	
	public static boolean checkRecordPermission(final Activity activity, final boolean finishOnDismiss) {
		if (canRecordAudio()) {
			return true;
		}
		
		// The alert is shown without waiting, so false returns at once; the activity is finished
		// on OK only when finishOnDismiss is set.
		DialogHelper.showOkAlert(activity,
				"温馨提醒",
				"无法录音，请前往系统设置中开启录音权限或检查录音功能是否被占用",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finishOnDismiss) {
							activity.finish();
						}
					}
				});
    	AnalyticsManager.trackEvent("8003");
		return false;
	}
	
	public static boolean canRecordAudio() {
    	boolean canRecord = false;
    	AudioRecord audioRecord = null;
    	try {
    		// Opens the microphone at 44100 Hz, mono, 16-bit PCM; if construction throws,
    		// audioRecord stays null and the result is false.
    		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
	    	audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
	    	audioRecord.startRecording();
	    	canRecord = true;
    	} catch (Exception e) {
    		canRecord = false;
    	}
    	
    	if (audioRecord != null) {
    		try {
    			byte[] buffer = new byte[bufferSize];
    			// Counts from 20 down to 0, so there are up to 21 reads 100 ms apart, blocking the
    			// caller for about 2.1 s at most. The first read that returns bytes gives true;
    			// otherwise the result is false, overriding the earlier true from startRecording.
    			for (int i = READ_ATTEMPTS; i >= 0; i--) {
    				Thread.sleep(100);
    				if (audioRecord.read(buffer, 0, bufferSize) > 0) {
    					canRecord = true;
    					break;
    				}
    				canRecord = false;
    			}
    			audioRecord.stop();
    		} catch (Exception e) {
	                Logger.error(LOG_TAG, "", e);
    		} finally {
    			// Released on every path that created the recorder.
    			audioRecord.release();
    		}
    	}
    	return canRecord;
    }
	
	public static boolean checkCameraPermission(final Activity activity) {
		if (canOpenCamera()) {
			return true;
		}
		DialogHelper.showOkAlert(activity,
				"温馨提醒",
				"无法打开相机，请前往系统设置中开启摄像头权限或检查摄像头是否被占用",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Unlike the record check, tapping OK always finishes the activity.
						activity.finish();
					}
				});
		AnalyticsManager.trackEvent("8002");
    	return false;
	}
	
	public static boolean canOpenCamera() {
		boolean canOpen = false;
    	Camera camera = null;
    	try {
    		camera = Camera.open();
    		// The probe reads the default camera's parameters and writes them back; any exception
    		// means false, and an opened camera is released.
    		camera.setParameters(camera.getParameters());
    		canOpen = true;
    	} catch (Exception e) {
    		canOpen = false;
    	}
    	
    	if (camera != null) {
    		try {
    			camera.release();
    		} catch (Exception e) {
                    Logger.error(LOG_TAG, "", e);
    		}
    	}
    	return canOpen;
	}
	
	public static boolean canWriteStorage() {
		File file = null;
		FileOutputStream fo = null;
		try {
			// Writes two bytes to a scratch file in the video preview directory, deleting any old
			// copy first and the new one in finally; a failure to open the file gives false.
			String filePath = MediaFiles.getVideoPreviewDirectory() + File.separator + "a.dat";
			file = new File(filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (file != null && file.exists()) {
				file.delete();
			}
			
			fo = new FileOutputStream(file);
			fo.write(new byte[] {0x01, 0x02 });
			fo.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		} finally {
			if (file != null && file.exists()) {
				file.delete();
			}
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
