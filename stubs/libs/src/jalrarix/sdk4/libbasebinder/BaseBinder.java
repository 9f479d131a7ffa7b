// Stand-in for the binding to the terminal base service (service not rebuilt): the binder handed
// out is that of the stand-in service jalrarix.sdk4.base.BaseService, in this process.
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.IBinder;

import jalrarix.sdk4.base.BaseService;
import jalrarix.sdk4.base.IBaseService;

/**
 * Connection to the terminal base service. getInstance keeps the application context, and
 * queryBinder hands out the binder of the service. Subclasses keep the service interface in
 * mService.
 */
public class BaseBinder {

    /** The service interface, set by subclasses from queryBinder. */
    protected IBaseService mService;

    private static Context sContext;

    /** Keeps the application context for the binding. */
    protected static void getInstance(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Returns the binder of the service for the given binder code (-1: the base service itself);
     * this terminal has no other binders, so other codes give null.
     */
    protected IBinder queryBinder(int binderCode) {
        return binderCode == -1 ? BaseService.get().asBinder() : null;
    }
}
