/*
 * Passes pinch-zoom steps from a ScaleGestureDetector to a weakly held VideoPlayer as a focus
 * point and scale factor.
 */
package com.solvodor.zrt.player.utils;

import android.view.ScaleGestureDetector;

import com.solvodor.zrt.player.video.VideoPlayer;

import java.lang.ref.WeakReference;

public class GestureListener implements ScaleGestureDetector.OnScaleGestureListener{
	private static final String TAG = GestureListener.class.getSimpleName();
	
	private WeakReference<VideoPlayer> view;
	
	public GestureListener(VideoPlayer view){
		this.view = new WeakReference<VideoPlayer>(view);
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		PlayerLogUtils.i(TAG,"getScaleFactor :"+factor);
		if(view.get() != null){
			view.get().scaleView((int)detector.getFocusX(), (int)detector.getFocusY(),factor);
		}
		// Returning true makes the detector measure the next factor from this event, so each call
		// passes an incremental step rather than the total zoom.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

}
