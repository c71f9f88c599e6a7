// Stand-in for the device's EGL: one display, an RGB565 and an RGBA8888 config with depth and
// stencil, contexts and window surfaces that always succeed, and buffer swaps paced like a 60 Hz
// display (the system property stubs.fps sets another rate, 0 none). Nothing is drawn.
package com.dortavel.curiosity.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class StubEGL implements InvocationHandler {
    private final EGLDisplay display = new EGLDisplay() {};
    private long lastSwap;

    public static EGL egl() {
        return (EGL) Proxy.newProxyInstance(StubEGL.class.getClassLoader(), new Class<?>[] {EGL10.class}, new StubEGL());
    }

    private final Config[] configs = {new Config(5, 6, 5, 0), new Config(8, 8, 8, 8)};

    static class Config extends EGLConfig {
        final Map<Integer, Integer> attributes;

        Config(int red, int green, int blue, int alpha) {
            attributes = Map.of(EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                    EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, 4 | 64);
        }
    }

    static class Context extends EGLContext {
        /** Robolectric loads GL apart from EGL, so GLSurfaceView takes its GL10 from StubWindow. */
        @Override
        public GL getGL() {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws InterruptedException {
        switch (method.getName()) {
            case "eglGetDisplay":
                return display;
            case "eglInitialize":
                int[] version = (int[]) args[1];
                if (version != null) {
                    version[0] = 1;
                    version[1] = 4;
                }
                return true;
            case "eglChooseConfig":
                // The attribute list in args[1] is ignored, so both configs come back whatever the
                // caller asks for, unlike real EGL, which returns only the configs that match it.
                int count = args[2] == null ? configs.length : Math.min(configs.length, (Integer) args[3]);
                if (args[2] != null) System.arraycopy(configs, 0, args[2], 0, count);
                ((int[]) args[4])[0] = count;
                return true;
            case "eglGetConfigAttrib":
                ((int[]) args[3])[0] = ((Config) args[1]).attributes.getOrDefault((Integer) args[2], 0);
                return true;
            case "eglCreateContext":
                return new Context();
            case "eglCreateWindowSurface":
                return new EGLSurface() {};
            case "eglSwapBuffers":
                int fps = Integer.getInteger("stubs.fps", 60);
                long wait = fps > 0 ? lastSwap + 1_000_000_000L / fps - System.nanoTime() : 0;
                if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                lastSwap = System.nanoTime();
                return true;
            case "eglGetError":
                return EGL10.EGL_SUCCESS;
            // Any other call that returns boolean, such as eglMakeCurrent, succeeds here, whereas
            // real EGL can return false.
            default:
                return method.getReturnType() == boolean.class ? true : defaultOf(method);
        }
    }

    static Object defaultOf(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return null;
    }
}
