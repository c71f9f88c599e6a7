// Stand-in for the device's GL10 class, whose natives Robolectric lacks: EGL10's constants build
// one for EGL_NO_CONTEXT and never use it. The contexts of StubEGL hand out their own GL10.
package com.google.android.gles_jni;

public class GLImpl {
}
