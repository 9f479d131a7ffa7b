/*
 * Relays fingerprint-enrolment events over Binder to the caller's implementation, with one
 * transaction code per event. A caller wraps the binder with Stub.asInterface. Each Proxy method
 * writes the interface token and its int arguments, transacts synchronously and rethrows any
 * exception the receiver reported. Stub.onTransact checks the token, reads the ints in the same
 * order and calls the matching method. The six codes and the argument order of each call are the
 * whole contract between the two sides, so they must be changed on both sides together.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the SDK service during fingerprint enrolment (FingerApi.FingerEnterFp_Api). failed
 * gives the step as an FingerApi.FType ordinal (0 grab image, 1 generate, 2 merge, 3 store).
 */
public interface IFingerEntryProcessAIDL extends IInterface {

    /**
     * This call carries no arguments; only the event itself is signalled.
     */
    void putFinger() throws RemoteException;

    /**
     * This call carries no arguments, only the event.
     */
    void upImg() throws RemoteException;

    /**
     * This call carries no arguments, only the event.
     */
    void removeFinger() throws RemoteException;

    /**
     * Carries one int, the finger id, as its only argument.
     */
    void success(int mFingerID) throws RemoteException;

    /**
     * Carries three ints, in the order id, step type, error id; the Proxy writes them and
     * onTransact reads them in that order.
     */
    void failed(int mFingerID, int type, int errId) throws RemoteException;

    /**
     * Carries one int, the finger id.
     */
    void entryFinger(int mFingerID) throws RemoteException;

    /** Local-side implementation base: receives the calls and dispatches them to the methods above. */
    abstract class Stub extends Binder implements IFingerEntryProcessAIDL {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL";
        /**
         * These codes run from 1 to 6, counting from FIRST_CALL_TRANSACTION (1). putFinger is 1,
         * upImg 2, removeFinger 3, success 4, failed 5 and entryFinger 6. Reordering or inserting
         * a method means renumbering these on both sides.
         */
        static final int TRANSACTION_putFinger = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_upImg = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeFinger = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_success = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_failed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_entryFinger = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object under the descriptor so that a same-process asInterface
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a local object is returned as is, a remote binder is wrapped in a Proxy. */
        public static IFingerEntryProcessAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFingerEntryProcessAIDL) {
                return (IFingerEntryProcessAIDL) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case first verifies the token, then reads that method's arguments and writes a
            // no-exception reply. Returning true tells Binder that the code was handled.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_putFinger: {
                    // Throws SecurityException when the incoming token is not this descriptor, so
                    // no event fires for a foreign transaction.
                    data.enforceInterface(DESCRIPTOR);
                    this.putFinger();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_upImg: {
                    data.enforceInterface(DESCRIPTOR);
                    this.upImg();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeFinger: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeFinger();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_success: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int, read in the position where the Proxy's success writes mFingerID.
                    int _arg0 = data.readInt();
                    this.success(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_failed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three ints come in write order. For example, a Proxy call failed(7, 2,
                    // 5) is read as _arg0 = 7, _arg1 = 2 and _arg2 = 5.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.failed(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_entryFinger: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.entryFinger(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which returns false for any code it does not
            // recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFingerEntryProcessAIDL {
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
                    // Only the interface token goes in the Parcel, because putFinger has no
                    // arguments.
                    mRemote.transact(Stub.TRANSACTION_putFinger, _data, _reply, 0);
                    // Rethrows here any exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled on every path, including when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void upImg() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_upImg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeFinger() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_removeFinger, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void success(int mFingerID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is written after the token, which is where onTransact's single
                    // readInt expects it.
                    _data.writeInt(mFingerID);
                    mRemote.transact(Stub.TRANSACTION_success, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void failed(int mFingerID, int type, int errId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order mFingerID, type, errId must match the three readInt calls
                    // under TRANSACTION_failed.
                    _data.writeInt(mFingerID);
                    _data.writeInt(type);
                    _data.writeInt(errId);
                    // Flags 0 makes the call synchronous, so the caller's thread waits until the
                    // receiver's failed has returned.
                    mRemote.transact(Stub.TRANSACTION_failed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void entryFinger(int mFingerID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is the only argument, read back by TRANSACTION_entryFinger's readInt.
                    _data.writeInt(mFingerID);
                    mRemote.transact(Stub.TRANSACTION_entryFinger, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
