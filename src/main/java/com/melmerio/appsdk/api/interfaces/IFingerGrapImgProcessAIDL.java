package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the SDK service while it captures a fingerprint image (FingerApi verify and grab):
 * putFinger asks the user to place a finger.
 */
public interface IFingerGrapImgProcessAIDL extends IInterface {

    void putFinger() throws RemoteException;

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements IFingerGrapImgProcessAIDL {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL";
        static final int TRANSACTION_putFinger = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static IFingerGrapImgProcessAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFingerGrapImgProcessAIDL) {
                return (IFingerGrapImgProcessAIDL) iin;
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
                case TRANSACTION_putFinger: {
                    data.enforceInterface(DESCRIPTOR);
                    this.putFinger();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFingerGrapImgProcessAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void putFinger() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_putFinger, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
