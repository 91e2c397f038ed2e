/*
 * A GLSurfaceView that asks for an OpenGL ES 2.0 context and installs a renderer that only fills
 * the whole surface with opaque black on every frame, drawing nothing else.
 */
package com.dalvevel.tony.smarthouse.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLSurfaceView extends GLSurfaceView {
    MyRenderer mRenderer = null;

    public MyGLSurfaceView(Context context) {
        super(context);
        // The client version has to be set before setRenderer, because GLSurfaceView fixes its
        // context settings once a renderer is attached; both constructors keep that order.
        this.setEGLContextClientVersion(2);
        mRenderer = new MyRenderer();
        this.setRenderer(mRenderer);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.setEGLContextClientVersion(2);
        mRenderer = new MyRenderer();
        this.setRenderer(mRenderer);
    }

    private static class MyRenderer implements GLSurfaceView.Renderer {
        //RGBA(0,0,0,1)
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The viewport is reset to the full new size on each resize, so the clear covers the
            // whole surface.
            GLES20.glViewport(0, 0, width, height);
        }

        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);  // Clear the color buffer
        }
    }
}
