/*
 * Carries one boolean result to another process over Binder. The caller wraps a binder with
 * Stub.asInterface and calls setDefaultAPNResult; the Proxy writes the interface token and the
 * value into a Parcel and transacts. On the receiving side, Stub.onTransact checks the token,
 * reads the value and calls the local implementation. The Parcel carries no field names, so both
 * sides must agree on the descriptor, the transaction code and the encoding.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of adding an APN and making it the default one through the SDK service (CommApi.addApn).
 */
public interface IAPNOperSer extends IInterface {

    /**
     * Through the Proxy, this call blocks until the receiving side's implementation has returned,
     * because the transaction is sent with flags 0.
     */
    void setDefaultAPNResult(boolean result) throws RemoteException;

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements IAPNOperSer {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IAPNOperSer";
        /**
         * FIRST_CALL_TRANSACTION is 1, so this code is 1. The Proxy sends it and onTransact
         * switches on it, so the two must stay equal.
         */
        static final int TRANSACTION_setDefaultAPNResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in
            // asInterface finds it within the same process and no Proxy is built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static IAPNOperSer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAPNOperSer) {
                return (IAPNOperSer) iin;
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
                // Answers the platform's request for the interface name with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setDefaultAPNResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true. For
                    // example, the Proxy's 1 gives true and 0 gives false.
                    boolean _arg0 = data.readInt() != 0;
                    this.setDefaultAPNResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAPNOperSer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setDefaultAPNResult(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is encoded as true → 1 and false → 0, which is what onTransact's
                    // "!= 0" test expects.
                    _data.writeInt(result ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setDefaultAPNResult, _data, _reply, 0);
                    // Rethrows on this side any exception that the receiver reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
