package com.dalvevel.tony.smarthouse.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of TestGLSurfaceView: the decoder writes its frames into the SurfaceTexture made by
 * createSurfaceTexture, which is drawn over the whole view, scaled and moved by the view's pinch and
 * drag gestures. A capture request is served by the next drawn frame: its pixels are read back
 * into a Bitmap and handed to the ScreenCaptureListener.
 */
public class TestRenderer implements GLSurfaceView.Renderer {

    public interface ScreenCaptureListener {
        void onCapture(Bitmap b, String nViewId, boolean isSuccess);
    }

    /**
     * Told after each frame that drew a new picture.
     */
    public interface UpdateImageListener {
        void onFrameAvailable();
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    private static final float[] VERTICES = {
            // x, y, s, t
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final FloatBuffer mVertices;
    private final float[] mTexMatrix = new float[16];
    private final float[] mMatrix = new float[16];
    private SurfaceTexture mSurfaceTexture = null;
    private int mProgram = 0;
    private int mTextureId = 0;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private boolean mBePlaying = false;

    private float mScale = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;

    private String mCapturePath = null;
    private boolean mCaptureFlag = false;
    private int mCaptureDegree = 0;
    private ScreenCaptureListener mCaptureListener = null;
    private UpdateImageListener mUpdateImageListener = null;

    public TestRenderer(Context context) {
        mVertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(VERTICES).position(0);
        android.opengl.Matrix.setIdentityM(mTexMatrix, 0);
    }

    /**
     * Made once, detached: it is joined to the GL texture when the GL surface is created, so the
     * decoder can be given its Surface before the view is on screen.
     */
    public synchronized SurfaceTexture createSurfaceTexture() {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(false);
        }
        return mSurfaceTexture;
    }

    public synchronized void release() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    public void setBePlaying(boolean play) {
        mBePlaying = play;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /**
     * The next frame is captured turned by degree (a multiple of 90).
     */
    public synchronized void setCapture(String path, boolean delete, int degree) {
        mCapturePath = path;
        mCaptureFlag = delete;
        mCaptureDegree = degree;
    }

    public synchronized void capture(String path, boolean bNeedPlay) {
        setCapture(path, bNeedPlay, 0);
    }

    public void setListener(ScreenCaptureListener listener) {
        mCaptureListener = listener;
    }

    public void setListener(UpdateImageListener listener) {
        mUpdateImageListener = listener;
    }

    /**
     * Back to 1 also puts the picture back in place.
     */
    public synchronized void setScale(float scale) {
        mScale = Math.max(1f, scale);
        if (mScale == 1f) {
            mTransX = 0f;
            mTransY = 0f;
        }
    }

    /**
     * Zooms towards the pinch centre (view pixels).
     */
    public synchronized void setScale(float scale, float centerX, float centerY) {
        float old = mScale;
        setScale(scale);
        if (mViewWidth > 0 && mViewHeight > 0) {
            float cx = centerX * 2f / mViewWidth - 1f;
            float cy = 1f - centerY * 2f / mViewHeight;
            mTransX = cx - (cx - mTransX) * mScale / old;
            mTransY = cy - (cy - mTransY) * mScale / old;
        }
        clampTrans();
    }

    /**
     * Moves the picture by a drag of (dx, dy) view pixels, y pointing up.
     */
    public synchronized void setTrans(float dx, float dy) {
        if (mViewWidth > 0 && mViewHeight > 0) {
            mTransX += dx * 2f / mViewWidth;
            mTransY += dy * 2f / mViewHeight;
        }
        clampTrans();
    }

    public synchronized void scaleOver() {
        clampTrans();
    }

    private void clampTrans() {
        float limit = mScale - 1f;
        mTransX = Math.max(-limit, Math.min(limit, mTransX));
        mTransY = Math.max(-limit, Math.min(limit, mTransY));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        synchronized (this) {
            if (mSurfaceTexture != null) {
                try {
                    mSurfaceTexture.attachToGLContext(mTextureId);
                } catch (RuntimeException e) {
                    LogUtil.e("TestRenderer", "attachToGLContext: " + e.getMessage());
                }
            }
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        boolean newPicture = false;
        synchronized (this) {
            if (mSurfaceTexture != null && mBePlaying) {
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mTexMatrix);
                newPicture = true;
            }
            android.opengl.Matrix.setIdentityM(mMatrix, 0);
            android.opengl.Matrix.translateM(mMatrix, 0, mTransX, mTransY, 0f);
            android.opengl.Matrix.scaleM(mMatrix, 0, mScale, mScale, 1f);
        }
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mVertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mVertices);
        GLES20.glEnableVertexAttribArray(position);
        mVertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mVertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMatrix"), 1, false, mMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        captureIfAsked();
        if (newPicture && mUpdateImageListener != null) {
            mUpdateImageListener.onFrameAvailable();
        }
    }

    /**
     * Reads the drawn frame back (GL rows run bottom-up, so the picture is flipped) and hands it
     * over with the path and flag of the request.
     */
    private void captureIfAsked() {
        String path;
        boolean flag;
        int degree;
        synchronized (this) {
            if (mCapturePath == null || mViewWidth <= 0 || mViewHeight <= 0) {
                return;
            }
            path = mCapturePath;
            flag = mCaptureFlag;
            degree = mCaptureDegree;
            mCapturePath = null;
        }
        ByteBuffer pixels = ByteBuffer.allocateDirect(mViewWidth * mViewHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, mViewWidth, mViewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap raw = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        flip.postRotate(degree);
        Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, mViewWidth, mViewHeight, flip, false);
        if (bitmap != raw) {
            raw.recycle();
        }
        LogUtil.e("TestRenderer", "capture " + path + " " + mVideoWidth + "x" + mVideoHeight);
        if (mCaptureListener != null) {
            mCaptureListener.onCapture(bitmap, path, flag);
        }
    }
}
