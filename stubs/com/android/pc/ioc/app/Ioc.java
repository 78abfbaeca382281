// Stand-in for the com.android.pc IOC framework (not served by any registry):
// the framework's entry point. init(Application) keeps the application for the other parts
// and starts the injection of every activity (see Handler_Inject).
package com.android.pc.ioc.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.android.pc.util.Handler_Inject;

public class Ioc {
    private static final Ioc IOC = new Ioc();

    private final Logger logger = new Logger();
    private Application application;

    public static Ioc getIoc() {
        return IOC;
    }

    public void init(Application application) {
        this.application = application;
        Handler_Inject.injectActivities(application);
    }

    public Application getApplication() {
        return application;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Writes to logcat under the tag "Ioc". */
    public class Logger {
        /** True when the application is built debuggable. */
        public boolean isDebug() {
            return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public void i(String msg) {
            Log.i("Ioc", msg);
        }

        public void e(String msg) {
            Log.e("Ioc", msg);
        }
    }
}
