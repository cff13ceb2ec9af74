package sn.mobile.cmscan.ht.util;

import java.lang.reflect.Field;

/**
 * The test host's application. Robolectric makes a new application for each test, while
 * AppApplication and xUtils set themselves up once per process (while their static application
 * is null); clearing those lets each test's application set itself up as a new process would.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        // Retrofit delivers its callbacks on the main thread only on Android's VM, as on a device
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Field context = AppApplication.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, null);
            Field xApp = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
            xApp.setAccessible(true);
            xApp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
