/*
 * Shows renderer output on a GLSurfaceView that draws only on request, and turns touches into
 * clicks, panning and pinch zoom. Playback, capture, video size and listener calls are passed
 * straight to the TestRenderer, after which the view asks for a redraw. onTouchEvent keeps a small
 * state machine (NONE, DRAG, ZOOM): a first finger starts DRAG, a second finger switches to ZOOM
 * and stores the midpoint, and lifting a finger ends it. While in ZOOM, events go to a
 * ScaleGestureDetector whose listener computes a scale kept between 1 and 4, using backScale to
 * carry the scale from one pinch to the next.
 */
package com.dalvevel.tony.smarthouse.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalvevel.tony.smarthouse.util.LogUtil;

public class TestGLSurfaceView extends GLSurfaceView
{

    public interface ClickListener extends OnClickListener {
        void onDoubleClick(View v);
    }
    /**
     * Two downs count as a double click when they are less than 300 ms apart and less than 50
     * touch-coordinate units apart.
     */
    static private final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    static private final float DOUBLE_CLICK_DISTANCE_DELTA = 50;
    private int pointerCount;
    private TestRenderer renderer;

    public TestGLSurfaceView(Context context)
    {
        this(context, null);
    }

    public TestGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        scaleGestureDetector = new ScaleGestureDetector(context,new scaleListener());
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void init()
    {
        setEGLContextClientVersion(2);

        renderer = new TestRenderer(this.getContext());
        setRenderer(renderer);
        // Render the view only when there is a change in the drawing data
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);

        bePlaying = false;
    }

    // Create a SurfaceTexture external OES texture
    public SurfaceTexture getSurfaceTexture()
    {
        // Builds a new renderer if stopRendering has cleared it, so a texture can still be handed
        // out; this new renderer is not passed to setRenderer here.
        if (null == renderer) {
            renderer = new TestRenderer(this.getContext());
        }
        return renderer.createSurfaceTexture();
    }

    /**
     * After this, only setVideoSize, capture and touch handling check for null; every other method
     * here dereferences renderer.
     */
    public void stopRendering() {
        renderer.release();
        renderer = null;
    }

    public boolean bePlaying;

    public void setBePlaying(boolean play)
    {
        bePlaying = play;
        // The flag is kept in two places, and getBePlaying reads only this view's copy.
        renderer.setBePlaying(play);
    }

    public boolean getBePlaying()
    {
        return bePlaying;
    }

    public void setVideoSize(int width, int height)
    {
        if (null != renderer)
            renderer.setVideoSize(width, height);
    }

    public void setCapture(String path, boolean delete, int degree)
    {
        LogUtil.e("capturePicStoreSD setCapture TestGL");
        renderer.setCapture(path, delete, degree);
    }

    public void capture(final String path, boolean bNeedPlay)
    {
        if (null == renderer)
            return;
        renderer.capture(path, bNeedPlay);

        // In RENDERMODE_WHEN_DIRTY no frame is drawn unless one is asked for, so this redraw makes
        // the renderer run after the capture request.
        this.requestRender();//请求重绘view
    }

    public void setOnCaptureListener(final TestRenderer.ScreenCaptureListener listener)
    {
        // A null listener is ignored, and the renderer keeps any listener it already has.
        if (listener != null)
            renderer.setListener(listener);
    }

    public void setUpdateImageListener(final TestRenderer.UpdateImageListener listener)
    {
        if (listener != null)
            renderer.setListener(listener);
    }


    private ClickListener gl_ocl = null;
    public void setOnclickListenerInterface(ClickListener ccl) {
        gl_ocl = ccl;
    }
    //添加双击操作
    private long lastClickTime = 0;
    private float lastClickX = 0;
    private float lastClickY = 0;
    /**
     * Sets scale back to 1 and translation to 0; backScale is reset too, so the next pinch starts
     * from scale 1.
     */
    public void resetStatus() {
        renderer.setScale(1);
        backScale = 1;
        renderer.setTrans(0,0);
        requestRender();//请求重绘view
    }

    private float mLastX;
    private float mLastY;
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    private int state = NONE;

    private float preScale = 0.00001f;
    private final float minScale = 1.0f;//缩放最小倍数为原始图像
    private final float maxScale = 4.0f;//缩放最大倍数为4。0
    private float lastScale = 0.0f;
    /**
     * backScale starts at 0, so a pinch made before any reset starts from 0: a span that grows by
     * 90 gives 1.5, and one that grows by 30 gives 0.5, which is clamped to 1.
     */
    private float backScale = 0.0f;

    private final int scaledTouchSlop;
    float centerx ; float centery;

    ScaleGestureDetector scaleGestureDetector = null;
    @Override
    public boolean onTouchEvent (MotionEvent event){
        // getAction equals ACTION_DOWN only for the first finger. For example, a second tap 250 ms
        // after the first and 30 units away is a double click; lastClickTime is then set to 0 so a
        // third tap cannot pair with it. The early return also skips the drag start below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtil.i("onTouch: action down");
            state = DRAG;
            long currentTime = System.currentTimeMillis();
            float curX = event.getX();
            float curY = event.getY();
            if (((currentTime - lastClickTime) < DOUBLE_CLICK_TIME_DELTA) &&
                    (Math.sqrt(Math.pow(curX - lastClickX, 2) + Math.pow(curY - lastClickY, 2)) < DOUBLE_CLICK_DISTANCE_DELTA)) {
                //double click!
                if (null != gl_ocl)
                    gl_ocl.onDoubleClick(this);
                LogUtil.e("ZG", "onDoubleClick");
                lastClickTime = 0;
                return true;
            } else {
                lastClickTime = currentTime;
                lastClickX = curX;
                lastClickY = curY;
            }
        }

        // The if/else picks the smaller coordinate plus half the gap, which is the midpoint. For
        // example, x0=300 and x1=100 give deltax=100 and centerx=200.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            LogUtil.i("onTouch: pointer down : " + event.getX(0) + ", event.getY(): " + event.getY(0) + ", y:" + event.getX(1) + " X:" + event.getY(1));
            state = ZOOM;
            float x0 = event.getX(0);
            float x1 = event.getX(1);
            float y0 = event.getY(0);
            float y1 = event.getY(1);
            float deltax = Math.abs(x0 - x1) / 2;
            float deltay = Math.abs(y0 - y1) / 2;
            if (x0 < x1) {       //找到两点中心坐标，放大的中心
                centerx = x0 + deltax;
            } else {
                centerx = x1 + deltax;
            }
            if (y0 < y1) {
                centery = y0 + deltay;
            } else {
                centery = y1 + deltay;
            }
        }

        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            LogUtil.i("TAG","onTouch: pointer up" );
            // Moving to NONE, not DRAG, means the finger that stays down is ignored until a new
            // ACTION_DOWN.
            state = NONE;
            if (null != renderer)
                renderer.scaleOver();//通知缩放操作已经结束
        }
            LogUtil.i("onTouch: state = " + state);
        // While zooming, every event, ACTION_UP included, goes only to the detector and never
        // reaches drag or click handling.
        if(state == ZOOM)//双指缩放
        {
            scaleGestureDetector.onTouchEvent(event);//将该事件交于缩放处理
            return true;
        }

        if (state == DRAG){
            // Raw screen coordinates are used so the delta stays in screen space, whatever the
            // view's position.
            float x = event.getRawX();
            float y = event.getRawY();

                LogUtil.d( "onTouch: action" + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i("ACTION_MOVE");

                    // 计算偏移量
                    float offsetX = x - mLastX;
                    // y is negated so that dragging upward gives a positive offset, to match GL's
                    // upward y axis.
                    float offsetY = -(y - mLastY);
                    if (null != renderer)
                        renderer.setTrans(offsetX, offsetY);
                    // 每次偏移量都在前一次偏移量的基础上
                    this.requestRender();
                    LogUtil.i("onTouch: dx dy =" + offsetX + " " + offsetY + ", scaledTouchSlop: " + scaledTouchSlop);
                    LogUtil.i("onTouch: width height = " + getWidth() + " " + getHeight());
                    // 记录上次事件发生的位置
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP://以一定的手机滑动 离开屏幕
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.i("onTouch: action cancel");
                    // A single click needs the finger to lift within 100 ms of the down that set
                    // lastClickTime. After a double click that time is 0, so the matching up never
                    // counts as a click.
                    long currentTime = System.currentTimeMillis();
                    LogUtil.i("TAG","onTouch: pointer up : curTime: " + currentTime + ", lastClickTime: " + lastClickTime);
                    if ((currentTime - lastClickTime) < 100) {
                        //single click!
                        if (null != gl_ocl)
                            gl_ocl.onClick(this);
                    }
                    break;
                // This is reached only for a down that was not a double click, and it sets the
                // base for the first move delta.
                case MotionEvent.ACTION_DOWN:
                    // 记录首次按下的位置(仅对于开始按下起作用)
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    break;
                default:
                    break;
            }
        }
        return true;
    }
    /**
     * Scale is computed from the span change since the pinch began, not from the detector's own
     * scale factor.
     */
    public class scaleListener implements ScaleGestureDetector.OnScaleGestureListener{
        float currentSpan;
        float initialSpan;
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            //获取手指之间的直线距离
            currentSpan = detector.getCurrentSpan();
            LogUtil.i("zg on scale: current init" + currentSpan + " " + initialSpan);
            // Each 60 units of span change adds 1.0 to the scale. From lastScale 1, a span growth
            // of 120 gives 3, and a growth of 240 gives 5, which is clamped to 4.
            float factor = (currentSpan - initialSpan) / 60;
            float scale = lastScale + factor; //获得当前缩放倍率
            // A result at or below zero leaves the scale and view as they are for this event.
            if(scale <=0) return false;
            LogUtil.i("onScale: current scale and pre scale = " + scale + " " + preScale );
            if(scale < minScale) {
                scale = minScale;
            }else if(scale > maxScale) {
                scale = maxScale;
            }
            // Keeping the clamped value in backScale lets the next onScaleBegin continue from it,
            // and resetStatus restores it to 1.
            backScale = scale;
            if (null != renderer)
                renderer.setScale(backScale, centerx, centery);
            requestRender();// 手势操作重绘View
            preScale = scale;
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            //获取两个手指之间的直线距离
            initialSpan = detector.getCurrentSpan();
            lastScale = backScale;// 记录上次的缩放倍数
            System.out.println("zg scale: " + initialSpan + ", backScale: " + backScale);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

}
