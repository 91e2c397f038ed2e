/*
 * Forwards scroll and double-tap gestures from a GestureDetector to a VideoPlayer as integer pan
 * offsets and tap coordinates; all other gestures are ignored and reported unhandled.
 */
package com.solvodor.zrt.player.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvodor.zrt.player.video.VideoPlayer;

import java.lang.ref.WeakReference;

public class DrageGestureCB implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	
	/**
	 * Held weakly so the listener does not keep the player alive; every callback skips the call
	 * once the player has been collected.
	 */
	private WeakReference<VideoPlayer> surfaceView;
	
	
	public DrageGestureCB(VideoPlayer surfaceView) {
		this.surfaceView = new WeakReference<VideoPlayer>(surfaceView);
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if(surfaceView.get() != null){
			// Distances are truncated toward zero, so a scroll of 3.7 by -2.4 pixels becomes an
			// offset of 3 by -2.
			surfaceView.get().changeOffset((int)distanceX, (int)distanceY);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if(surfaceView.get() != null){
			surfaceView.get().onDoubleTap((int)e.getX(), (int)e.getY());
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
