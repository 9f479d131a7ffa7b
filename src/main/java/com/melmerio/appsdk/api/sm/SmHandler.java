/*
 * Defines a Binder interface for a set of SM-named cryptographic calls, with a Stub that the
 * serving process extends and a Proxy that callers use across processes. A caller gets an
 * SmHandler from asInterface, and each Proxy method turns its arguments into a Parcel in a fixed
 * order and sends it with a numeric transaction code. Stub.onTransact reads the Parcel back in
 * that same order, calls the abstract method, and replies with the int result followed by every
 * array argument. The Proxy then copies those arrays back into the caller's own arrays, so arrays
 * act as in-out buffers and the int is the only return value.
 */
package com.melmerio.appsdk.api.sm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SmHandler extends IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends Binder implements SmHandler{
    /**
     * Token written by every Proxy call and checked by every Stub case before reading arguments;
     * both sides must use the identical string or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR = "com.melmerio.appsdk.api.sm.SmHandler";
    
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
        // Registering this object under DESCRIPTOR lets queryLocalInterface find it when a caller
        // in the same process passes its binder to asInterface.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.melmerio.appsdk.api.sm.SmHandler interface,
     * generating a proxy if needed.
     */
    public static SmHandler asInterface(IBinder obj)
    {
        // A null binder yields null rather than a Proxy, so callers must check the result before
        // use.
        if (obj == null) {
            return null;
        }
        // When the binder lives in this process, the Stub itself is returned and calls run
        // directly on the implementation with no parceling; the caller's arrays are then changed
        // in place by the implementation itself.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null)) && ((iin instanceof SmHandler))) {
            return ((SmHandler) iin);
        }
        // Otherwise the binder belongs to another process, and each call is marshalled through a
        // new Proxy wrapper.
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    /**
     * These codes are the only link between a Proxy method and its onTransact case; renumbering
     * one changes which method a call lands on, so both sides must be built from this same table.
     */
    static final int TRANSACTION_SM2Verify_Api    = 1;
    static final int TRANSACTION_SM3Hash_Api       = 2;
    static final int TRANSACTION_Sm2Sign_Api        = 3;
    static final int TRANSACTION_SmGetRand_Api        = 4;
    static final int TRANSACTION_Sm1_Api        = 5;
    static final int TRANSACTION_Sm2ExportPK_Api        = 6;
    static final int TRANSACTION_Sm4Soft_Api        = 7;
    static final int TRANSACTION_Sm4_Api        = 8;
    static final int TRANSACTION_sm2_Api        = 9;
    static final int TRANSACTION_Sm2ExportPKAll_Api        = 10;
    static final int TRANSACTION_gmOpen_Api        = 11;
    static final int TRANSACTION_gmClose_Api        = 12;



    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // Overwritten by every handled case before it is written to the reply; the initial 0 is
        // never sent.
        int resultCode = 0;
        switch (code)
        {
            // Framework query for the interface name; answered without enforceInterface because it
            // carries no argument data.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
           
            // Reads six values in the exact order SM2Verify_Api writes them: array, int, three
            // arrays, int; any change on one side must be mirrored on the other.
            case TRANSACTION_SM2Verify_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                byte[] _areArg2 = data.createByteArray();
                byte[] _areArg3 = data.createByteArray();
                int _arg2 = data.readInt();
                // The implementation receives fresh arrays created from the Parcel, not the
                // caller's objects, so its writes reach the caller only through the reply below.
                resultCode = this.SM2Verify_Api(_areArg0,_arg1,_areArg1,_areArg2,_areArg3,_arg2);
                // writeNoException must come first because the Proxy calls readException before
                // readInt; skipping it would shift every following read.
                reply.writeNoException();
                reply.writeInt(resultCode);
                // The same array objects created above are written back, so each returned array
                // has exactly the length the caller sent, which is what the Proxy's in-place
                // readByteArray requires.
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                reply.writeByteArray(_areArg3);
                return true;
            }
            // Input bytes, an int length and an output buffer; the length is sent beside the array
            // rather than derived from it here.
            case TRANSACTION_SM3Hash_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                // Both arrays are echoed back, including the input, so the Proxy reads two arrays
                // in this order.
                resultCode = this.SM3Hash_Api(_areArg0,_arg1,_areArg1);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                return true;
            }
            // Signing carries five arrays and two ints; reply order is the result code, then the
            // five arrays in argument order.
            case TRANSACTION_Sm2Sign_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                byte[] _areArg2 = data.createByteArray();
                byte[] _areArg3 = data.createByteArray();
                byte[] _areArg4 = data.createByteArray();
                int _arg2 = data.readInt();
                resultCode = this.Sm2Sign_Api(_areArg0,_arg1,_areArg1,_areArg2,_areArg3,_areArg4,_arg2);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                reply.writeByteArray(_areArg3);
                reply.writeByteArray(_areArg4);
                return true;
            }
            // Unlike most cases, the int comes before the array, matching the Proxy's write order
            // for SmGetRand_Api.
            case TRANSACTION_SmGetRand_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                byte[] _areArg0 = data.createByteArray();
                // Worked trace: a caller passing 16 and a 16-byte buffer sends token, 16, then the
                // 16 bytes; the implementation fills this 16-byte copy and the reply carries the
                // result plus those 16 bytes back to the caller's buffer.
                resultCode = this.SmGetRand_Api(_arg0,_areArg0);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                return true;
            }
            // Three arrays and two ints, the last int read after all arrays; Sm4Soft_Api below
            // uses the same shape.
            case TRANSACTION_Sm1_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                byte[] _areArg2 = data.createByteArray();
                int _arg2 = data.readInt();
                resultCode = this.Sm1_Api(_areArg0,_arg1,_areArg1,_areArg2,_arg2);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                return true;
            }
            // Int first, then the output buffer, as SmGetRand_Api; only that one buffer returns.
            case TRANSACTION_Sm2ExportPK_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                byte[] _areArg0 = data.createByteArray();
                resultCode = this.Sm2ExportPK_Api(_arg0,_areArg0);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                return true;
            }
            // Same layout as Sm1_Api, dispatched to Sm4Soft_Api under its own code.
            case TRANSACTION_Sm4Soft_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                byte[] _areArg2 = data.createByteArray();
                int _arg2 = data.readInt();
                resultCode = this.Sm4Soft_Api(_areArg0,_arg1,_areArg1,_areArg2,_arg2);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                return true;
            }
            // Adds a fourth array between the third array and the trailing int, so it must not be
            // confused with the five-value Sm4Soft_Api layout.
            case TRANSACTION_Sm4_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                byte[] _areArg2 = data.createByteArray();
                byte[] _areArg3 = data.createByteArray();
                int _arg2 = data.readInt();
                resultCode = this.Sm4_Api(_areArg0,_arg1,_areArg1,_areArg2,_areArg3,_arg2);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                reply.writeByteArray(_areArg3);
                return true;
            }
            // The only case mixing an int array and a single byte: array, int, array, int, array,
            // int array, byte.
            case TRANSACTION_sm2_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                int _arg1 = data.readInt();
                byte[] _areArg1 = data.createByteArray();
                int _arg2 = data.readInt();
                byte[] _areArg2 = data.createByteArray();
                // createIntArray pairs with writeIntArray in the Proxy; the returned array is
                // written back with writeIntArray so the caller receives any values the
                // implementation stores in it.
                int[] _areArg3 = data.createIntArray();
                // Read with readByte to match the Proxy's writeByte; reading an int here would
                // consume extra bytes and misalign nothing else only because it is the last value.
                byte _arg3 = data.readByte();
                resultCode = this.sm2_Api(_areArg0,_arg1,_areArg1,_arg2,_areArg2,_areArg3,_arg3);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                reply.writeIntArray(_areArg3);
                return true;
            }
            // Three arrays with no length ints; each is echoed back so the caller's buffers
            // receive the implementation's output.
            case TRANSACTION_Sm2ExportPKAll_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                byte[] _areArg0 = data.createByteArray();
                byte[] _areArg1 = data.createByteArray();
                byte[] _areArg2 = data.createByteArray();

                resultCode = this.Sm2ExportPKAll_Api(_areArg0,_areArg1,_areArg2);
                reply.writeNoException();
                reply.writeInt(resultCode);
                reply.writeByteArray(_areArg0);
                reply.writeByteArray(_areArg1);
                reply.writeByteArray(_areArg2);
                return true;
            }
            // No arguments beyond the interface token; the reply holds only the result code.
            case TRANSACTION_gmOpen_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                resultCode = this.gmOpen_Api();
                reply.writeNoException();
                reply.writeInt(resultCode);
                return true;
            }
            // Mirrors gmOpen_Api: token in, result code out, no arrays.
            case TRANSACTION_gmClose_Api:
            {
                data.enforceInterface(DESCRIPTOR);
                resultCode = this.gmClose_Api();
                reply.writeNoException();
                reply.writeInt(resultCode);
                return true;
            }
        }
        // Codes not listed above go to Binder's default handling, which returns false for unknown
        // codes so the caller sees the transaction as not handled.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client-side wrapper over a remote binder; each method allocates two Parcels, writes the
     * token and arguments, performs a blocking transact, and copies reply data into the caller's
     * arrays.
     */
    private static class Proxy implements SmHandler
    {
        /**
         * The remote binder every call is sent through; asBinder returns it so the Proxy can be
         * passed on like the original binder.
         */
        private IBinder mRemote;

        Proxy(IBinder remote)
        {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder()
        {
            return mRemote;
        }

        /**
         * Returns the same token string the Stub was attached with.
         */
        public String getInterfaceDescriptor()
        {
            return DESCRIPTOR;
        }

       
        @Override
        public int SM2Verify_Api(byte[] userid, int useridLen, byte[] publicKey, byte[] signData, byte[] msg, int msgLen) throws RemoteException {
            // Both Parcels come from the shared pool and are recycled in finally, so they are
            // returned even when transact or readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(userid);
                _data.writeInt(useridLen);
               _data.writeByteArray(publicKey);
                _data.writeByteArray(signData);
                _data.writeByteArray(msg);
                _data.writeInt(msgLen);
                // Flags 0 makes this a synchronous call: transact waits until the Stub has filled
                // _reply.
                mRemote.transact(Stub.TRANSACTION_SM2Verify_Api,_data,_reply,0);
                // Rethrows an exception recorded in the reply; otherwise consumes the no-exception
                // marker the Stub wrote so readInt lands on the result code.
                _reply.readException();
                resultCode = _reply.readInt();
                // readByteArray with an existing array copies the returned bytes into it, so the
                // caller's arrays hold the service's output after the call; the lengths must
                // match, which holds because the Stub sends back the arrays it built from this
                // request.
                _reply.readByteArray(userid);
                _reply.readByteArray(publicKey);
                _reply.readByteArray(signData);
                _reply.readByteArray(msg);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int SM3Hash_Api(byte[] data, int input_len, byte[] out_buf) throws RemoteException {
            // Same obtain, write, transact, read, recycle sequence as SM2Verify_Api, with the wire
            // layout of the SM3Hash case.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(data);
                _data.writeInt(input_len);
                _data.writeByteArray(out_buf);
                mRemote.transact(Stub.TRANSACTION_SM3Hash_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                // Read order must follow the Stub's write order: input array first, then output
                // buffer.
                _reply.readByteArray(data);
                _reply.readByteArray(out_buf);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        /**
         * Parameter names here differ from the interface declaration, but only position matters on
         * the wire.
         */
        @Override
        public int Sm2Sign_Api(byte[] UserId, int UserIdLen, byte[] PublicKey, byte[] PrivateKey, byte[] Sign, byte[] Msg, int MsgLen) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(UserId);
                _data.writeInt(UserIdLen);
                _data.writeByteArray(PublicKey);
                _data.writeByteArray(PrivateKey);
                _data.writeByteArray(Sign);
                _data.writeByteArray(Msg);
                _data.writeInt(MsgLen);
                mRemote.transact(Stub.TRANSACTION_Sm2Sign_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                // Five arrays are read back in argument order, so the caller's key, signature and
                // message buffers all take the values the service left in its copies.
                _reply.readByteArray(UserId);
                _reply.readByteArray(PublicKey);
                _reply.readByteArray(PrivateKey);
                _reply.readByteArray(Sign);
                _reply.readByteArray(Msg);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        /**
         * Writes the int before the array, matching the Stub's readInt then createByteArray for
         * this code.
         */
        @Override
        public int SmGetRand_Api(int Lc, byte[] Rand) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(Lc);
                _data.writeByteArray(Rand);
                mRemote.transact(Stub.TRANSACTION_SmGetRand_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                // The caller's Rand buffer is overwritten in place with the service's bytes; its
                // size was fixed by the caller when the request was sent.
                _reply.readByteArray(Rand);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int Sm1_Api(byte[] input, int inputLen, byte[] output, byte[] smkey, int mode) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(input);
                _data.writeInt(inputLen);
                _data.writeByteArray(output);
                _data.writeByteArray(smkey);
                _data.writeInt(mode);
                mRemote.transact(Stub.TRANSACTION_Sm1_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                _reply.readByteArray(input);
                _reply.readByteArray(output);
                _reply.readByteArray(smkey);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        /**
         * Single-buffer call: the caller supplies Output sized for the result and receives the
         * data in it.
         */
        @Override
        public int Sm2ExportPK_Api(int Type, byte[] Output) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(Type);
                _data.writeByteArray(Output);
                mRemote.transact(Stub.TRANSACTION_Sm2ExportPK_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                _reply.readByteArray(Output);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int Sm4Soft_Api(byte[] Source, int SourceLen, byte[] Dest, byte[] Inkey, int Flag) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(Source);
                _data.writeInt(SourceLen);
                _data.writeByteArray(Dest);
                _data.writeByteArray(Inkey);
                _data.writeInt(Flag);
                mRemote.transact(Stub.TRANSACTION_Sm4Soft_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                _reply.readByteArray(Source);
                _reply.readByteArray(Dest);
                _reply.readByteArray(Inkey);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        /**
         * Four arrays round-trip, including smkey and vector, so any changes the service makes to
         * them reach the caller.
         */
        @Override
        public int Sm4_Api(byte[] input, int inputLen, byte[] outBuf, byte[] smkey, byte[] vector, int mode) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(input);
                _data.writeInt(inputLen);
                _data.writeByteArray(outBuf);
                _data.writeByteArray(smkey);
                _data.writeByteArray(vector);
                _data.writeInt(mode);
                mRemote.transact(Stub.TRANSACTION_Sm4_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                _reply.readByteArray(input);
                _reply.readByteArray(outBuf);
                _reply.readByteArray(smkey);
                _reply.readByteArray(vector);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int sm2_Api(byte[] Key, int KeyLen, byte[] Input, int InputLen, byte[] Output, int[] OutputLen, byte Mode) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(Key);
                _data.writeInt(KeyLen);
                _data.writeByteArray(Input);
                _data.writeInt(InputLen);
                _data.writeByteArray(Output);
                _data.writeIntArray(OutputLen);
                // Mode is sent as a single byte, matching readByte in the Stub.
                _data.writeByte(Mode);
                mRemote.transact(Stub.TRANSACTION_sm2_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                _reply.readByteArray(Key);
                _reply.readByteArray(Input);
                _reply.readByteArray(Output);
                // Read last because the Stub writes the int array after all three byte arrays.
                _reply.readIntArray(OutputLen);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int Sm2ExportPKAll_Api(byte[] PrivateKey, byte[] PublicKeyX, byte[] PublicKeyY) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeByteArray(PrivateKey);
                _data.writeByteArray(PublicKeyX);
                _data.writeByteArray(PublicKeyY);

                mRemote.transact(Stub.TRANSACTION_Sm2ExportPKAll_Api,_data,_reply,0);
                _reply.readException();
                resultCode = _reply.readInt();
                _reply.readByteArray(PrivateKey);
                _reply.readByteArray(PublicKeyX);
                _reply.readByteArray(PublicKeyY);
                return resultCode;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int gmOpen_Api() throws RemoteException
        {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try
            {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(Stub.TRANSACTION_gmOpen_Api, _data, _reply, 0);
                _reply.readException();
                resultCode = _reply.readInt();
                return resultCode;
            }
            finally
            {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public int gmClose_Api() throws RemoteException
        {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try
            {
                int resultCode = 0;
                _data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(Stub.TRANSACTION_gmClose_Api, _data, _reply, 0);
                _reply.readException();
                resultCode = _reply.readInt();
                return resultCode;
            }
            finally
            {
                _reply.recycle();
                _data.recycle();
            }
        }

    }
}
    /**
     * Interface methods each return an int result code; array parameters are filled in place, both
     * for remote callers via the Proxy and for local callers via the Stub.
     */
    int SM2Verify_Api(byte[] userid, int useridLen, byte[] publicKey, byte[] signData, byte[] msg, int msgLen) throws RemoteException;      //验证SM2的签名
    int SM3Hash_Api(byte[] data, int dataLen, byte[] hash) throws RemoteException;     //获取SM3的hash值
    int Sm2Sign_Api(byte[] userid, int useridLen, byte[] pubKey, byte[] prvKey, byte[] sigData, byte[] hash, int hashLen) throws RemoteException;    //SM2的签名
    int SmGetRand_Api(int randomLen, byte[] rand ) throws RemoteException;      //获取随机数
    /**
     * Passes input, key and output as arrays with an int length and an int mode; all three arrays
     * return to the caller after a remote call.
     */
    int Sm1_Api(byte[] input, int inputLen, byte[] output,byte[] smkey,int mode) throws RemoteException;
    int Sm2ExportPK_Api(int flag, byte[] pubKey) throws RemoteException;      //导出SM2的公钥
    /**
     * Fills three caller buffers; no length arguments are sent, so the buffers' own sizes bound
     * the data.
     */
    int Sm2ExportPKAll_Api(byte[] priKey, byte[] pubKeyx,byte[] pubKeyy) throws RemoteException;

    /**
     * Shares the wire layout of Sm1_Api; the last int is carried unchanged to the implementation.
     */
    int Sm4Soft_Api(byte[] ptStr, int inLen, byte[] ctStr,byte[] key, int flag) throws RemoteException;
    /**
     * Takes an extra iv array compared with Sm4Soft_Api, and all four arrays are copied back.
     */
    int Sm4_Api(byte[] pIn, int iLen, byte[] pout ,byte[] key,byte[] iv,int flag) throws RemoteException;
    /**
     * DeEncryLen is an int array, not an int, so the implementation can report a value back
     * through it to the caller.
     */
    int sm2_Api(byte[] PubKey,int KeyLen,byte[] Encrypt , int EncryLen,byte[] DeEncrypt,int[] DeEncryLen,byte Flag) throws RemoteException;


    /**
     * Returns only a result code; no arrays are exchanged.
     */
    public int gmOpen_Api() throws RemoteException;
    /**
     * Counterpart to gmOpen_Api with the same empty argument list and int result.
     */
    public int gmClose_Api()throws RemoteException;
}
