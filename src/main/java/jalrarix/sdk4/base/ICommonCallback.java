package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the caller hands to the base service with a speech request (Core.speech). The code
 * declares no calls on it.
 */
public interface ICommonCallback extends IInterface {

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements ICommonCallback {
        private static final String DESCRIPTOR = "jalrarix.sdk4.base.ICommonCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static ICommonCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICommonCallback) {
                return (ICommonCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICommonCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
