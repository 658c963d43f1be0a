package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for the renderer (a device): the platform's EGLContext reaches native EGL,
 * which is not there under Robolectric. getEGL() answers with an EGL10 that finds one config, so
 * libGDX's Android backend can be built; its GL thread then waits for a surface.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                // The fifth argument is num_config; writing 1 reports one matching config.
                if (method.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
                // Each call gives a new non-null display.
                if (method.getName().equals("eglGetDisplay")) return new EGLDisplay() {};
                Class<?> type = method.getReturnType();
                // Every other call succeeds blankly: booleans true, ints 0, objects null.
                return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
