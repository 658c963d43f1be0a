package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for the renderer's context (a device): EGL10's constants create it, and the
 * platform's own would create a GLImpl, whose native code is not there under Robolectric.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    /**
     * Only stores the handle and touches no native code, so building one works under Robolectric.
     */
    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
