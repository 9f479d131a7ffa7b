/*
 * Delivers an install result (package name, return code and message) over Binder to the caller's
 * implementation. The Proxy writes the three values after the interface token in the order string,
 * int, string. Stub.onTransact reads them back in that same order before calling
 * onInstallFinished. The write and read sequences are the only schema, so changing one without the
 * other shifts every field.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a silent APK installation by the SDK service (SystemApi.silentInstallApk_Api).
 */
public interface IApkInstallResultAIDL extends IInterface {

    void onInstallFinished(String pkgName, int returnCode, String msg) throws RemoteException;

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements IApkInstallResultAIDL {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IApkInstallResultAIDL";
        /**
         * This code equals 1, since FIRST_CALL_TRANSACTION is 1. It is the only call code this
         * interface handles.
         */
        static final int TRANSACTION_onInstallFinished = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static IApkInstallResultAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IApkInstallResultAIDL) {
                return (IApkInstallResultAIDL) iin;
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
                case TRANSACTION_onInstallFinished: {
                    // Throws SecurityException when the Parcel does not begin with this
                    // descriptor's token. This keeps a transaction meant for another interface
                    // from being read as this one.
                    data.enforceInterface(DESCRIPTOR);
                    // The reads here must follow the Proxy's write order: pkgName, then
                    // returnCode, then msg.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.onInstallFinished(_arg0, _arg1, _arg2);
                    // Marks the reply as having no exception; the Proxy's readException checks
                    // this.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above go to Binder.onTransact, which handles the platform's
            // standard codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IApkInstallResultAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInstallFinished(String pkgName, int returnCode, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(returnCode);
                    _data.writeString(msg);
                    // Flags 0 makes the call synchronous, so this thread waits until the
                    // receiver's onInstallFinished has returned.
                    mRemote.transact(Stub.TRANSACTION_onInstallFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
