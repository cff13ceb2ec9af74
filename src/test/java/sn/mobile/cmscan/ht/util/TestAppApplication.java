package sn.mobile.cmscan.ht.util;

import org.xutils.x;

import java.lang.reflect.Field;

/**
 * The test host's application. Robolectric makes a new application for each test, while
 * AppApplication sets itself up once per process (while its static context is null); clearing
 * that context (and xUtils' application) lets each test's application set itself up as a new
 * process would.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        try {
            Field context = AppApplication.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, null);
            // xUtils keeps the first application it is given (x.app())
            Field xApp = x.Ext.class.getDeclaredField("app");
            xApp.setAccessible(true);
            xApp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
