/*
 * Defines a Binder interface with one call, emvCoreCallback, which sends a command code and input
 * bytes across processes. It returns an int plus two filled-in output arrays. Stub is the
 * receiving side; its asInterface returns the local object when caller and implementation share a
 * process, otherwise it wraps the IBinder in Proxy. Proxy writes the arguments into a Parcel in a
 * fixed order, and Stub.onTransact reads them in that same order. onTransact then runs the
 * implementation and writes results back in the order Proxy reads them.
 */
package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackListener extends android.os.IInterface {
    /**
     * result and resultlen are output buffers. Across processes only their lengths are sent, and
     * the remote side's contents are copied back into them after the call.
     */
    public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultlen) throws RemoteException;


    abstract class Stub extends Binder implements ICallbackListener {
        /**
         * Both sides must use this exact string: it is the interface token checked by
         * enforceInterface and the key for queryLocalInterface.
         */
        private static final java.lang.String DESCRIPTOR = "jalrarix.sdk4.base.ICallbackListener";
        static final int TRANSACTION_emvCoreCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when it was attached in this process,
         * so local calls skip parceling.
         */
        public static ICallbackListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICallbackListener))) {
                return ((ICallbackListener) iin);
            }
            return new ICallbackListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case (IBinder.INTERFACE_TRANSACTION): {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case (TRANSACTION_emvCoreCallback): {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    byte[] _arg1;
                    _arg1 = data.createByteArray();

                    byte[] _arg2;
                    // A negative count means the caller passed null, since Proxy writes -1 for a
                    // null array. Otherwise a zero-filled array of that length is created for the
                    // implementation to fill. Example: a caller's 16-byte result buffer arrives
                    // here as new byte[16] and goes back in the reply.
                    int _arg2_cnt = data.readInt();
                    if ((_arg2_cnt < 0)) {
                        _arg2 = null;
                    } else {
                        _arg2 = new byte[_arg2_cnt];
                    }
                    int[] _arg3;

                    int _arg3_cnt = data.readInt();
                    if ((_arg3_cnt < 0)) {
                        _arg3 = null;
                    } else {
                        _arg3 = new int[_arg3_cnt];
                    }
                    int _result = this.emvCoreCallback(_arg0, _arg1, _arg2, _arg3);
                    // The reply order is the no-exception marker, the return value, the byte
                    // array, then the int array. Proxy reads them in exactly this order, so both
                    // sides must change together.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
            }
            // Codes other than the two above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(ICallbackListener impl) {
            if (ICallbackListener.Stub.Proxy.sDefaultImpl == null && impl != null) {
                ICallbackListener.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICallbackListener getDefaultImpl() {
            return ICallbackListener.Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements ICallbackListener {


            /**
             * Shared by every Proxy instance, and set only through setDefaultImpl.
             */
            public static ICallbackListener sDefaultImpl;
            private IBinder mRemote;


            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultlen) throws RemoteException {
                // Both Parcels are recycled in the finally block, even if transact or a read
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(command);
                    _data.writeByteArray(data);
                    if ((result == null)) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(result.length);
                    }
                    if ((resultlen == null)) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(resultlen.length);
                    }
                    // Flag 0 makes this a blocking call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_emvCoreCallback, _data, _reply, 0);
                    // If transact reports the code was not handled and a default implementation is
                    // set, the call is passed to it with the original arguments.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().emvCoreCallback(command, data, result, resultlen);
                    }
                    // Rethrows any exception the remote side wrote before the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies the returned values into the caller's own arrays instead of replacing
                    // them.
                    _reply.readByteArray(result);
                    _reply.readIntArray(resultlen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Implementation that returns 0 and exposes no binder.
     */
    class Default implements ICallbackListener {

        @Override
        public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultlen) throws RemoteException {

            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
