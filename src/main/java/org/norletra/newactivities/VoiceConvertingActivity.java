/*
 * Shows a waiting screen while a chosen voice effect is applied to the current recording or to a
 * given source file, then saves or shares the result. onCreate reads intent extras and the static
 * selections of other screens, creates a ConvertCallback, and picks one of four VoiceUtils save
 * calls from needShare and whether sourceFilePath is empty. A main-looper handler runs the
 * remaining-time countdown in timeText; onResume starts it and finish and onDestroy clear it. On
 * completion, recordings are converted to mp3, then the file is either shared to WeChat or QQ
 * before closing, or a dialog offers to open the folder it was saved in.
 */
package org.norletra.newactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.example.cj.videoeditor.util.AudioEncoder;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.IOException;

import org.norletra.AppApplication;
import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.AudioSession;
import org.norletra.bean.BaseUiItem;
import org.norletra.bean.VoiceType2;
import org.norletra.crypto.EncryptedAudioCache;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.manager.FolderListLoader;
import org.norletra.util.RecordFactory;
import org.norletra.util.ShareUtils;
import org.norletra.util.VoiceUtils;
import org.norletra.util.WxShareHelper;
import org.norletra.media.capture.MediaFiles;
import org.norletra.view.ConvertSettings;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.ActionCallback;

public class VoiceConvertingActivity extends BaseActivity {
 
	private static final String TAG = "VoiceConvertingActivity";
    private static final int DEFAULT_ZERO = 0;//默认为0
    private ProgressBar progressBar;
	private TextView tipsText;
	private TextView timeText;
	private LinearLayout operatorLayout;
	private LinearLayout buttonsLayout; 
	private ImageView backgroundRunButton; 

	/**
	 * Estimated seconds left, from the "duration" extra; -1 means unknown, so ticks only reveal
	 * the operator layout and show no countdown.
	 */
	private int durationSeconds;
	private boolean needShare;
	private int shareType;
	private boolean needReport;
	private String soundPackPath;
	private String soundPackName;
	private VoiceType2 voice;
	private VoiceType2 mix;
	private String voiceId;
	private BaseUiItem voiceExtra;
	private VoiceEqualizer equalizer;
	/**
	 * 0 uses the source path as given, 1 swaps in a decrypted copy via getRealSourcePath, and any
	 * non-zero level makes the callback clear that temp copy afterwards.
	 */
	private int sourceDecryptLevel = 0;
	private String sourceFilePath = "";//需要处理的源文件的绝对路径，如果为空，则取当前选择的音频为源文件
	private String sourceFileName = "";//处理后的文件名
	
	private VoicePackApi voicePackManager ;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_converting);
		// The handler must exist before any finish call, because finish and onDestroy both
		// dereference it, including on the early-failure path just below.
		initHandler();
		// The caller gets RESULT_CANCELED plus a boolean extra it can test to tell this setup
		// failure apart from a plain cancel.
		if(!initIntentData()){
			Toast.makeText(getContext(), "出错了，请稍后重试...", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("intent_key_vca_null_point_error",true);
			setResult(RESULT_CANCELED,intent);
			finish();
			return;
		}
		initViews();
		voicePackManager = new VoicePackApi(getContext());
		Logger.debug(TAG, "packpath :" + soundPackPath + "   " + soundPackName);
		// fromShare is fixed here from needShare and later decides whether the result is shared
		// and closed or confirmed with a dialog.
		saveCallback = new ConvertCallback(needShare);
		if(!needShare){
			if(TextUtils.isEmpty(sourceFilePath)){
				// The recording branch passes soundPackPath so the saved file can go into that
				// pack; the temp-file branches below take no pack path.
				AudioSession audioSession = RecordFactory.buildRecord(voice, mix, voiceId, voiceExtra, equalizer, soundPackPath);
				VoiceUtils.getInstance(getActivityContext()).saveRecordingBean(audioSession, saveCallback);
			}else{
				String realPath = "";
				try {
					// Decryption can fail with IOException; the screen then reports a toast and
					// closes without starting any save.
					realPath = getRealSourcePath(sourceFilePath);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getContext(), "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				VoiceUtils.getInstance(getActivityContext()).saveFile(sourceFileName,realPath,voice, mix, voiceId, voiceExtra, equalizer, soundPackPath,saveCallback);
			}
		}else{
			if(TextUtils.isEmpty(sourceFilePath)){
				VoiceUtils.getInstance(getActivityContext()).saveRecordingToTempFile(voice, mix, voiceId, voiceExtra, equalizer, saveCallback);
			}else{
				String realPath = "";
				try {
					realPath = getRealSourcePath(sourceFilePath);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getContext(), "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				VoiceUtils.getInstance(getActivityContext()).saveFileToTempFile(sourceFileName,realPath,voice, mix, voiceId, voiceExtra, equalizer,saveCallback);
			}
		}
	}

	private String getRealSourcePath(String sourcePath) throws IOException{
		if(sourceDecryptLevel == 0){
			return sourcePath;
		}
		if(1 == sourceDecryptLevel){
			return new EncryptedAudioCache().getDecryptedFilePath(sourceFilePath);
		}
		return sourcePath;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only queues the first tick when none is pending, so coming back to the screen does not
		// start a second countdown chain; the first tick fires after 5 seconds and subtracts 5.
		if (!handler.hasMessages(0)) {
			sendCountdownMessage(5);
		}
	}

	private boolean initIntentData() {
		Intent intent = getIntent();
		if(intent == null){
			return false;
		}
		// Source 1 takes the selection from NewVoiceFavoLayout and leaves voiceId, voiceExtra and
		// equalizer null; any other value, including the default 2, reads ConvertVoiceActivity2's
		// statics.
		int from_where = intent.getIntExtra("from_where", 2);
		if(1 == from_where){
			voice = NewVoiceFavoLayout.getCurrentVoice();
			mix = NewVoiceFavoLayout.getCurMix();
		}else {
			voice = ConvertVoiceActivity2.currentVoice;
			mix = ConvertVoiceActivity2.selectedVoice;
			// The other source needs the convert screen's settings. Without them the activity
			// reports failure and closes.
			if(ConvertSettings.current == null){
				return false;
			}
			voiceId = ConvertSettings.current.getSoundBg();
			voiceExtra = ConvertVoiceActivity2.audioParams;
			equalizer = ConvertVoiceActivity2.currentEqualizer;
		}
		durationSeconds = intent.getIntExtra("duration", -1);
		needShare = intent.getBooleanExtra("needShare", false);
		shareType = intent.getIntExtra("shareType", 0);
		needReport = intent.getBooleanExtra("needReport",false);
		soundPackPath = intent.getStringExtra("soundPackPath");
		soundPackName = intent.getStringExtra("soundPackName");
		sourceDecryptLevel = intent.getIntExtra("source_file_decrypt_level",0);
		// getStringExtra yields null when the extra is absent, replacing the "" default; the later
		// TextUtils.isEmpty checks treat that null like an empty path.
		sourceFilePath = intent.getStringExtra("source_file_path");
		sourceFileName = intent.getStringExtra("source_file_name");
		return true;
	}

	/**
	 * The delay and arg1 carry the same count, so the handler subtracts exactly the time that has
	 * passed since scheduling.
	 */
	private void sendCountdownMessage(int seconds) {
		Message message = handler.obtainMessage();
		message.what = 0;
		message.arg1 = seconds;
		handler.sendMessageDelayed(message, seconds * 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so none run against a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void finish() {
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}
	private Handler handler;

	private void initHandler() {
		// Countdown trace with duration 125: after 5 s it becomes 120 and shows 2分0秒, then each 1
		// s tick shows 1分59秒 and so on down to 0秒; the next tick gives -1 and the chain stops.
		// With duration 3 the first tick gives -2, so no text is ever shown.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					operatorLayout.setVisibility(View.VISIBLE);
					// While sharing, the buttons row is hidden so only the operator layout is
					// shown.
					if (needShare) {
						buttonsLayout.setVisibility(View.GONE);
					}
					if (durationSeconds == -1) {
						return;
					}
					int arg1 = msg.arg1;
					durationSeconds -= arg1;
					if (durationSeconds >= 0) {
						if (durationSeconds <= 59) {
							timeText.setText("当前录音较长，预计还需" + durationSeconds + "秒");
						} else {
							int minute = durationSeconds / 60;
							int second = durationSeconds % 60;
							timeText.setText("当前录音较长，预计还需" + minute + "分" + second + "秒");
						}
						sendCountdownMessage(1);
					}
				}
			}
		};
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		// shareType 2 and 1 get their own waiting tips; any other share type leaves the text
		// unchanged.
		if (needShare) {
			if (shareType == 2) {
				tipsText.setText(R.string.convert_waiting_tips_qq);
			} else if (shareType == 1) {
				tipsText.setText(R.string.convert_waiting_tips);
			}
		} else {
			tipsText.setText("语音转换中，请稍后");
		}
		timeText = (TextView) findViewById(R.id.tv_need_how_much_time);
		operatorLayout = (LinearLayout) findViewById(R.id.ll_oprator);
		buttonsLayout = (LinearLayout) findViewById(R.id.ll_btns);
		backgroundRunButton = (ImageView) findViewById(R.id.btn_background_run);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_background_run) {
					finish();
				}
			}
		};
		// Both views share the listener, but only the background-run button's id acts, so clicks
		// on the operator layout do nothing.
		operatorLayout.setOnClickListener(onClickListener);

		backgroundRunButton.setOnClickListener(onClickListener);
	}

	private ConvertCallback saveCallback;

    /**
     * Receives VoiceUtils' save events; the three timestamps only feed the debug logs of save time
     * and post-processing time.
     */
    class ConvertCallback implements VoiceUtils.VoiceCallback{

        private ProgressDialog progressDialog;
        private long startTime;
        private long saveTime;
        private long endTime;
		private boolean fromShare = false;

        public ConvertCallback() {
            this(false);
        }

		public ConvertCallback(boolean fromShare) {
			this.fromShare = fromShare;
		}

        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onComplete(String path) {
			Logger.debug(VoiceConvertingActivity.TAG,"onSaveSuccess path = "+path);
            saveTime = System.currentTimeMillis();
			// Removes the decrypted temp copy once the save has finished; onError does the same on
			// failure.
			if(sourceDecryptLevel != 0){
				new EncryptedAudioCache().clearTempFile();
			}
            showSaveResult(path);
            endTime = System.currentTimeMillis();
            Logger.debug(VoiceConvertingActivity.TAG, "cost1:" + (saveTime - startTime));
            Logger.debug(VoiceConvertingActivity.TAG, "cost2:" + (endTime - saveTime));
        }

        @Override
        public void onError(String errorMsg) {
			if(sourceDecryptLevel != 0){
				new EncryptedAudioCache().clearTempFile();
			}
            // View changes go through runOnUiThread so they run on the main thread whatever thread
            // reports the error; removing messages stops ticks that would otherwise show the
            // operator layout again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    progressBar.setVisibility(View.GONE);
                    tipsText.setText("转换出错, 请稍候重试");
                    operatorLayout.setVisibility(View.GONE);
                }
            });
        }

		/**
		 * Only results of the current recording are converted to mp3, and the conversion runs on
		 * the calling thread before any UI work is posted. If isPageGone reports the page has been
		 * left, it stops here without setting a result.
		 */
		private void showSaveResult(String path){
			if(TextUtils.isEmpty(sourceFilePath)){
				path = convertToMp3(path,path);
			}

			//如果此时用户已经离开改页面
			if(isPageGone()){
			    return;
            }
			setResult(RESULT_OK);
			final String finalPath = path;
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stops the countdown first; a later tick would otherwise make the operator
                    // layout visible again over the result.
                    handler.removeCallbacksAndMessages(null);
                    progressBar.setVisibility(View.GONE);
                    if(!fromShare){
                        tipsText.setText("保存成功，可在录音库下可查看您本次保存的文件");
                    }
                    operatorLayout.setVisibility(View.GONE);
                    // In share mode the screen closes right after handing the file to the share
                    // target, whatever that call returned.
                    if(fromShare){
                        if(shareType == 1){
                            shareToWx(finalPath);
                        }else if(shareType == 2){
                            shareToQQ(finalPath);
                        }
						finish();
                    }else{
						// One listener serves both dialog buttons and tells them apart by which;
						// it is attached to the dialog after show.
						final ConvertVoiceActivity2.DetachSafeClickListener detachSafeClickListener = ConvertVoiceActivity2.DetachSafeClickListener.wrap(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The positive button opens the folder the file was saved in (the
								// data dir when no sound pack was passed) before closing. The
								// negative button only closes.
								if(which == DialogInterface.BUTTON_POSITIVE){
									if(TextUtils.isEmpty(soundPackPath)){
										SoundPackDetailActivity.start(VoiceConvertingActivity.this,FolderListLoader.DEFAULT_FAVORITES_NAME,VoiceUtils.getDataDir());
									}else{
										SoundPackDetailActivity.start(VoiceConvertingActivity.this,soundPackName,soundPackPath);
									}
									finish();
								}else if(which == DialogInterface.BUTTON_NEGATIVE){
									finish();
								}
							}
						});
						runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For a plain save the report is sent before the dialog; in share
                                // mode it is sent only after a share succeeds.
                                if(needReport){
                                    reportShare();
                                }
                                AlertDialog dialog  =  new AlertDialog.Builder(getActivityContext()).setTitle("保存成功")
                                        .setMessage("是否打开查看")
										.setPositiveButton("是", detachSafeClickListener)
										.setNegativeButton("待会再说", detachSafeClickListener)
										.create();
                                dialog.show();
								detachSafeClickListener.attachDetachListener(dialog);
                            }
                        });
                    }
                }
            });
		}

    }


	/**
	 * Replaces ".wav" with ".mp3" to name the output, e.g. rec.wav gives rec.mp3. On success the
	 * wav is deleted and the mp3 is added to the media library; on any exception the partial mp3
	 * is deleted and defpath is returned, which the caller sets to the original path.
	 */
	private String convertToMp3(String path,String defpath) {
		File file = new File(path);
		String mp3path = path.replace(".wav",".mp3");
		File file2 = new File(mp3path);
		try {
			AudioEncoder.wavToMp3(file,file2);
			file.delete();
			MediaFiles.scanMediaPath(AppApplication.getAppContext(),file2.getAbsolutePath());//添加到媒体库
		} catch (Exception e) {
			e.printStackTrace();
			file2.delete();
			return defpath;
		}
		return mp3path;
	}

	/**
	 * The flag is false when WeChat is not installed, otherwise the result of shareFile; the
	 * analytics event records it either way, and the report is sent only on success.
	 */
	private void shareToWx(final String path){
        boolean isInstallWx = true;
		if(!WxShareHelper.getInstance(getActivityContext()).isWeChatInstalled()){
            isInstallWx = false;
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "您还未安装微信客户端，无法进行分享", Toast.LENGTH_LONG).show();
                }
            });
		}else{
            isInstallWx = WxShareHelper.getInstance(getActivityContext()).shareFile(1, path);
			if(isInstallWx && needReport){
				reportShare();
			}
		}
		AnalyticsManager.trackEvent("7601","2",String.valueOf(isInstallWx));
	}

	/**
	 * Shares under the source file name when one was given, else the fixed title "MyRecord".
	 */
	private String getShareTitle(){
		if(!TextUtils.isEmpty(sourceFileName)){
			return sourceFileName;
		}
		return "MyRecord";
	}

	/**
	 * The boolean from ShareUtils decides both the report and the value sent with the analytics
	 * event.
	 */
	private void shareToQQ(String path){
		boolean isInstallQQ = ShareUtils.shareAudioFile(getContext(),path,getShareTitle());
		if(isInstallQQ && needReport){
			reportShare();
		}
		AnalyticsManager.trackEvent("7601","2",String.valueOf(isInstallQQ));
	}
	/**
	 * Both outcomes of the account action are only logged; nothing on screen depends on it.
	 */
	private void reportShare() {

		voicePackManager.requestAccountAction(new ActionCallback() {
			@Override
			public void onDone() {
				Logger.info("share", "VoiceConvertingAct===onIncreaseShare===");
			}

			@Override
			public void onMessage(String errMsg) {
				Logger.info("share", "VoiceConvertingAct===onIncreaseShare===onFail");

			}
		});

	}
}
