/*
 * Delivers a system update result, a file path and an int, over Binder to the caller's
 * implementation. The Proxy writes the interface token, then the string, then the int, and
 * transacts synchronously. Stub.onTransact verifies the token, reads string then int and calls
 * updateAndroidResult. The write and read order is the whole wire format, so the two must be kept
 * in step.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a system (OTA) update started through the SDK service (SystemApi.updateSystem_Api).
 */
public interface ISystemUpdate extends IInterface {

    /**
     * Via the Proxy, this call returns only after the receiver has handled it, and it throws when
     * the transport or the receiver fails.
     */
    void updateAndroidResult(String filePath, int result) throws RemoteException;

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements ISystemUpdate {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.ISystemUpdate";
        /**
         * This code equals 1, since FIRST_CALL_TRANSACTION is 1. The Proxy and onTransact share
         * this constant, so they cannot drift apart.
         */
        static final int TRANSACTION_updateAndroidResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static ISystemUpdate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemUpdate) {
                return (ISystemUpdate) iin;
            }
            // A binder from another process, or one not registered under this descriptor, is
            // wrapped so that calls become transactions on it.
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
                case TRANSACTION_updateAndroidResult: {
                    // Throws SecurityException when the Parcel's token is not this descriptor, so
                    // nothing is read from a transaction meant elsewhere.
                    data.enforceInterface(DESCRIPTOR);
                    // filePath, then result: the same order in which the Proxy writes them.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.updateAndroidResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes go to Binder.onTransact, which handles the platform's standard codes and
            // returns false otherwise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISystemUpdate {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void updateAndroidResult(String filePath, int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string comes first and the int second; swapping these lines without
                    // swapping the reads would misread both values.
                    _data.writeString(filePath);
                    _data.writeInt(result);
                    mRemote.transact(Stub.TRANSACTION_updateAndroidResult, _data, _reply, 0);
                    // Rethrows any exception that the receiver reported; the finally block still
                    // recycles both Parcels.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
