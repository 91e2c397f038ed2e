/*
 * GLSurfaceView that asks for an OpenGL ES 2.0 context from either constructor and switches to
 * on-demand rendering once attached to a window.
 */
package tony.netsdk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class MonitorSurface extends GLSurfaceView {

    public MonitorSurface(Context context) {
        super(context);
        this.setEGLContextClientVersion(2);
    }

    public MonitorSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setEGLContextClientVersion(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From here on, frames are drawn only on requestRender or surface changes.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

}
