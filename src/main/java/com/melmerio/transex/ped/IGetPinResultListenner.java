/*
 * Defines a Binder callback contract for the PIN pad's PIN entry events. The listener side extends
 * Stub, which receives transactions and dispatches each one to the matching method. The caller
 * side gets an IGetPinResultListenner from asInterface: a Proxy when the binder is remote, which
 * packs each call into a Parcel. The two sides must agree on DESCRIPTOR, on the transaction codes
 * and on the order of the arguments. Each Proxy call writes the interface token first and then its
 * arguments, and Stub reads them back in that same order.
 */
package com.melmerio.transex.ped;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Events of a PIN entry on the PIN pad (trans PedApi.PEDGetExpress_Api): timeout, error, the
 * PIN block on enter, a key press with the current input length, and cancel.
 */
public interface IGetPinResultListenner extends IInterface {

    void onTimerOut() throws RemoteException;

    /**
     * errcode travels as an int and msg as a string, in that order.
     */
    void onError(int errcode, String msg) throws RemoteException;

    /**
     * pinOut crosses the Binder as a byte array, and a null array arrives as null.
     */
    void onEnter(byte[] pinOut) throws RemoteException;

    void onClick(int inputLen) throws RemoteException;

    void onCancle() throws RemoteException;

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements IGetPinResultListenner {
        /**
         * DESCRIPTOR is both the interface token and the key for queryLocalInterface; both ends
         * must use the same string, or enforceInterface throws.
         */
        private static final String DESCRIPTOR = "com.melmerio.transex.ped.IGetPinResultListenner";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION in method order. Proxy and Stub share
         * these constants, so inserting or reordering a method changes the numbering that a peer
         * built against the old codes expects.
         */
        static final int TRANSACTION_onTimerOut = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onEnter = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onClick = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onCancle = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface returns it directly to
            // callers in the same process without parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static IGetPinResultListenner asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns non-null only for an object attached in this process; otherwise the binder
            // is remote and gets wrapped.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGetPinResultListenner) {
                return (IGetPinResultListenner) iin;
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
                // This is the system's query for the interface name; replying with DESCRIPTOR lets
                // the other side check what this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTimerOut: {
                    // Checks the token that the Proxy wrote first; it has to be read before any
                    // argument because it leads the parcel.
                    data.enforceInterface(DESCRIPTOR);
                    this.onTimerOut();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the arguments in the order Proxy.onError writes them: the int first,
                    // then the string.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEnter: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    this.onEnter(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClick: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onClick(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancle: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancle();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this interface does not define go to Binder, which handles its own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds only the remote binder; every method obtains two parcels, writes the token and its
         * arguments, and makes a blocking transact.
         */
        private static class Proxy implements IGetPinResultListenner {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTimerOut() throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0 the call is two-way: transact blocks until the Stub has run the
                    // method and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_onTimerOut, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; otherwise
                    // it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errcode, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errcode);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEnter(byte[] pinOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pinOut);
                    mRemote.transact(Stub.TRANSACTION_onEnter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onClick(int inputLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inputLen);
                    mRemote.transact(Stub.TRANSACTION_onClick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onCancle, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
