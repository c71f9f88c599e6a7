// Stand-in for the device's EGL entry point: Robolectric has no EGL natives, so getEGL hands out
// the EGL of stubs/com/dortavel/curiosity/stubs/StubEGL.java. It comes before Android's own copy
// on the test class path.
package javax.microedition.khronos.egl;

import com.dortavel.curiosity.stubs.StubEGL;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = StubEGL.egl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
