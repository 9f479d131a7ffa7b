// Stand-in for the binding to the terminal base service (service not rebuilt): there is no terminal
// service, so the binder handed out answers every call with a RemoteException.
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jalrarix.sdk4.base.IBaseService;

/**
 * Connection to the terminal base service. getInstance keeps the application context, and
 * queryBinder hands out the binder of the service. Subclasses keep the service interface in
 * mService.
 * <p>
 * This stand-in has no service to bind: the binder it returns carries an IBaseService whose every
 * call throws a RemoteException saying so, which Core passes on to its callers.
 */
public class BaseBinder {

    /** The service interface, set by subclasses from queryBinder. */
    protected IBaseService mService;

    private static Context sContext;

    private static final IBinder NO_SERVICE = new Binder();

    static {
        final String message = "no terminal base service";
        IBaseService noService = (IBaseService) Proxy.newProxyInstance(IBaseService.class.getClassLoader(),
                new Class<?>[]{IBaseService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("asBinder")) {
                            return NO_SERVICE;
                        }
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : message;
                        }
                        throw new RemoteException(message);
                    }
                });
        ((Binder) NO_SERVICE).attachInterface((IInterface) noService, IBaseService.Stub.DESCRIPTOR);
    }

    /** Keeps the application context for the binding. */
    protected static void getInstance(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Returns the binder of the service for the given binder code (-1: the base service itself).
     */
    protected IBinder queryBinder(int binderCode) {
        return NO_SERVICE;
    }
}
