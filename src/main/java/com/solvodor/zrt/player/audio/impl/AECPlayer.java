/*
 * Plays received PCM audio through a shared echo-cancelling audio engine and sends filtered
 * microphone audio to the P2P client on a background thread. start() creates the engine and the
 * sender thread once. putData() feeds playback and, while file recording is on, also writes the
 * same PCM to an MP4 muxer. The sender loop, putData() and stop() all lock on this instance, so
 * the engine cannot be released while the loop is reading from it. stop() ends the loop, releases
 * the engine and allows a later start().
 */
package com.solvodor.zrt.player.audio.impl;

import com.solvodor.zrt.app.MyApplication;
import com.solvodor.zrt.mp4.MuxH264PCM;
import com.solvodor.zrt.p2p.P2P;
import com.solvodor.zrt.p2p.bean.FrameInfo;
import com.solvodor.zrt.player.audio.AudioPlayer;
import com.solvodor.zrt.player.utils.PlayerLogUtils;

public class AECPlayer implements AudioPlayer {

	private static final String TAG = AECPlayer.class.getSimpleName();
	private P2P mP2PClient;
	private Thread sendThread;
	com.solvodor.api.AudioPlayer audioPlayer;
	private boolean isPlaying;
	private boolean mIsPlayThreadAlive;
	private boolean isRecordFile = false;
	MuxH264PCM mux = null;

	public AECPlayer(P2P mP2PClient) {
		this.mP2PClient = mP2PClient;
	}

	@Override
	public void start(boolean enableAudio, boolean enableRecord) {
		// Repeated start() calls are ignored until stop() clears isPlaying.
		if(isPlaying){
			return;
		}
		isPlaying = true;
		mIsPlayThreadAlive = true;
		if(audioPlayer == null){
			audioPlayer = com.solvodor.api.AudioPlayer.getInstance().init(MyApplication.getInstance(),null);
		}
		audioPlayer.start(enableAudio,enableRecord);

		if(sendThread == null){
			sendThread = new Thread("SendThread") {
				@Override
				public void run() {
					FrameInfo currentFrame = new FrameInfo();
					currentFrame.codec_id = 140;
					currentFrame.flags = 1;
					// The frame header is built once and reused for every packet sent.
					byte[] m_audio_frame = currentFrame.parseContent(
							currentFrame.codec_id, currentFrame.flags);
					try {
						while (mIsPlayThreadAlive && !Thread.currentThread().isInterrupted()) {
							byte[] filterPcm;
							boolean record;
							// Reads under the same lock as stop(), so audioPlayer cannot be
							// released between the null check and getFilterData().
							synchronized (AECPlayer.this) {
								filterPcm = audioPlayer != null ? audioPlayer.getFilterData() : null;
								record = isAudioRecord();
							}
							if (null != filterPcm) {
								if (record && mP2PClient != null) {
									mP2PClient.sendAudioData(filterPcm,filterPcm.length,m_audio_frame,m_audio_frame.length);
									PlayerLogUtils.i(TAG, "sendAudioData : "+filterPcm.length);
								}
							}else{
								try {
									Thread.sleep(50);//let the CPU rest
								} catch (InterruptedException e) {
									e.printStackTrace();
									// Restores the interrupt flag that sleep() cleared, so the
									// loop condition sees it and the thread exits.
									Thread.currentThread().interrupt();
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						PlayerLogUtils.e(TAG, "["+Thread.currentThread().getName()+"]"+"stop");
					}
				}
			};
			sendThread.start();
		}
		
	}

	@Override
	public synchronized void putData(byte[] data, int length) {
		if(audioPlayer != null){
			audioPlayer.putPlayData(data, length);
		}
		if(isRecordFile){
			if(mux == null){
				mux = MuxH264PCM.getInstance(MyApplication.getInstance());
			}
			int err = mux.writePCMDate(data, length);
			if (err < 0) {
				PlayerLogUtils.e(TAG,"writePCMData fail !");
			}
		}else{
			if(mux != null){
				// Dropping the reference means the next recording fetches the muxer again through
				// getInstance().
				mux = null;
			}
		}
	}

	@Override
	public synchronized void stop() {
		soundOff();
		// Clearing the flag and interrupting covers both a thread at the loop check and one that
		// is sleeping.
		mIsPlayThreadAlive = false;
		if(sendThread != null){
			sendThread.interrupt();
			sendThread = null;
		}
		isPlaying = false;
		if(audioPlayer != null){
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	@Override
	public void soundOn() {
		if(audioPlayer != null){
			audioPlayer.soundOn();
		}
	}

	@Override
	public void soundOff() {
		if(audioPlayer != null){
			audioPlayer.soundOff();
		}
	}

	@Override
	public void resumeAudioRecord() {
		if(audioPlayer != null){
			audioPlayer.resumeAudioRecord();
		}
	}

	@Override
	public void pauseAudioRecord() {
		if(audioPlayer != null){
			audioPlayer.pauseAudioRecord();
		}
	}

	@Override
	public void onReceiveAudioData(byte[] data, int len, byte[] frameinfo) {
		putData(data,len);
	}

	@Override
	public void startRecordFile() {
		isRecordFile  = true;
	}

	@Override
	public void stopRecordFile() {
		isRecordFile  = false;
	}

	@Override
	public boolean isSoundOn() {
		return audioPlayer != null ? audioPlayer.isSoundOn() : false;
	}

	@Override
	public boolean isAudioRecord() {
		return audioPlayer !=null ? audioPlayer.isAudioRecord() : false;
	}

}
