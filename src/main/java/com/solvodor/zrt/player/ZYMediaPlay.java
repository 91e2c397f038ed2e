/*
 * Adapts a GL media view to the app's audio and video player interfaces, so one object is both the
 * display and the player. The constructor turns off automatic opening of live video and parses the
 * stream id. play() later switches auto-open on and binds that id on the main thread. Recording,
 * snapshot, sound and outgoing-audio calls are forwarded to the superclass, while gesture,
 * data-feed and stop callbacks do nothing here.
 */
package com.solvodor.zrt.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.taltavik.rvs.viewer.ui.GLMediaView;
import com.solvodor.zrt.player.audio.AudioPlayer;
import com.solvodor.zrt.player.video.VideoPlayer;
import com.solvodor.zrt.utils.LogUtils;

import java.io.OutputStream;

public class ZYMediaPlay extends GLMediaView implements AudioPlayer,VideoPlayer {

	private static final String TAG = ZYMediaPlay.class.getSimpleName();

	public ZYMediaPlay(Context context,String cid){
		super(context);
		// Auto-open stays off until play() runs, so creating the view alone does not start live
		// video.
		super.autoOpenLiveVideo(false);
		try{
			this.cid = Long.valueOf(cid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void play() {
		super.setBackgroundColor(0, 0, 0, 0);
		// Posting to the main looper lets play() be called from any thread while the superclass
		// calls run on the UI thread.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ZYMediaPlay.super.autoOpenLiveVideo(true);
				ZYMediaPlay.super.bindCid(cid, 0);
			}
		});
		
	}

	@Override
	public boolean isRecordVideo() {
		return super.isRecordingVideo();
	}

	@Override
	public boolean startRecordVideo(String path) {
		return super.startRecordVideo(path);
	}

	@Override
	public boolean stopRecordVideo() {
		return super.stopRecordVideo();
	}

	@Override
	public int takeSnapShot(String path) {
		boolean bool = super.takeCapture(path);
		// Maps the superclass's boolean result to the int convention of the interface: true gives
		// 0, false gives -1.
		return bool ? 0 : -1;
	}

	@Override
	public void stop() {
	}

	@Override
	public void putData(byte[] data, int length) {
	}

	@Override
	public View getShowView() {
		// The view itself is what callers place in their layout.
		return this;
	}

	@Override
	public void scaleView(int x, int y, float scale) {
	}

	@Override
	public void changeOffset(int x, int y) {
	}

	@Override
	public void onDoubleTap(int x, int y) {
	}

	@Override
	public void onReceiveVideoData(byte[] videoBuffer, int sampSize, byte[] frameinfo) {
	}

	@Override
	public void start(boolean enableAudio, boolean enableVideo) {
		if (enableAudio) {
			super.soundOn();
		}else{
			super.soundOff();
		}
		if (enableVideo) {
			super.startSendRevAudio();
		}else{
			super.stopSendRevAudio();
		}
	}

	@Override
	public void resumeAudioRecord() {
		super.startSendRevAudio();
	}

	@Override
	public void pauseAudioRecord() {
		super.stopSendRevAudio();
	}

	@Override
	public boolean isAudioRecord() {
		return super.isSendRevAudio();
	}

	@Override
	public void onReceiveAudioData(byte[] data, int len, byte[] frameinfo) {
	}

	@Override
	public void startRecordFile() {
	}

	@Override
	public void stopRecordFile() {
	}

	@Override
	public int takeSnapShot(OutputStream fos) {
		return 0;
	}

	@Override
	public void onConfigChange(int degree) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		LogUtils.i(TAG, "surfaceDestroyed"+this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		LogUtils.i(TAG, "surfaceCreated"+this);
	}
	
	
}
