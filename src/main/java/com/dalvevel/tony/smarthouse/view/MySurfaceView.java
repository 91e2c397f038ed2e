/*
 * Registers itself as its holder's callback only in the two-argument constructor used for XML
 * inflation; the one-argument constructor registers nothing. Every callback body is empty, so
 * surface lifecycle events arrive but change nothing.
 */
package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

  private SurfaceHolder surHolder = null;

  public MySurfaceView(Context context) {
    super(context);
  }

  public MySurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surHolder = this.getHolder();
    surHolder.addCallback(this);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }
}
