// Stand-in for the window and GL of a device: once a GLSurfaceView is attached it hands the view
// a surface of the display's size, so that the view's own GL thread creates its EGL surface and
// drives the renderer (onSurfaceCreated, onSurfaceChanged, onDrawFrame) like a phone does; that
// thread's GL10 reports "OpenGL ES 2.0" and draws nothing.
package com.dortavel.curiosity.stubs;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class StubWindow extends ShadowGLSurfaceView {
    @RealObject private GLSurfaceView view;

    /** Runs as SurfaceView.onAttachedToWindow, which GLSurfaceView's own calls first. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics display = view.getResources().getDisplayMetrics();
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, display.widthPixels, display.heightPixels);
    }

    @Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
    public static class EglHelper {
        @Implementation
        protected GL createGL() {
            return (GL) Proxy.newProxyInstance(EglHelper.class.getClassLoader(), new Class<?>[] {GL.class, GL10.class},
                    (proxy, method, args) -> method.getName().equals("glGetString")
                            ? StubGL.glGetString((Integer) args[0]) : StubEGL.defaultOf(method));
        }
    }
}
