// Stand-in for the GL device's answers that libGDX checks: GLES20 reports an "OpenGL ES 2.0"
// version, shaders compiled and programs linked. Every other GLES20 call keeps Robolectric's
// defaults (names from ShadowGLES20, no-ops elsewhere).
package com.dortavel.curiosity.stubs;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class StubGL extends ShadowGLES20 {

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0";
            case GLES20.GL_EXTENSIONS: return "";
            default: return "stand-in";
        }
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }
}
