/*
 * Defines a Binder call contract of four operations: three pass package names with a speed-decode
 * flag and return an int, and one returns a boolean. Stub.asInterface turns an IBinder into this
 * interface. It hands back the object itself when the binder lives in the same process, and
 * otherwise wraps the binder in Proxy. Proxy writes the interface token and the arguments into a
 * Parcel in a fixed order, calls transact with a numeric code, then reads an exception header and
 * the result. Stub.onTransact on the receiving side checks the token, reads the same fields in the
 * same order, and calls the abstract method.
 */
package com.evmerel.appstore.assist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAssistAidlInterface extends IInterface {
    int assist(String packageName, boolean isSpeedDecode) throws RemoteException;

    int assistBundle(List<String> packageNames, boolean isSpeedDecode, String sourcePackage)
            throws RemoteException;

    int assistThird(String packageName, boolean isSpeedDecode, String moduleId)
            throws RemoteException;

    /**
     * The boolean result travels as an int, 1 for true and 0 for false, and is decoded as true for
     * any nonzero value.
     */
    boolean isSupportDecode() throws RemoteException;

    public static abstract class Stub extends Binder implements IAssistAidlInterface {
        /**
         * Proxy writes this token and enforceInterface checks it. Both ends must use exactly this
         * string, or the call fails with a SecurityException before any argument is read.
         */
        private static final String DESCRIPTOR = "com.evmerel.appstore.assist.IAssistAidlInterface";
        /**
         * The codes are not in declaration order, and neither side reads these constants.
         * onTransact matches the literals 1 to 4 and Proxy passes literals, so changing a constant
         * alone changes nothing on the wire.
         */
        public static final int TRANSACTION_assist = 1;
        public static final int TRANSACTION_assistBundle = 4;
        public static final int TRANSACTION_assistThird = 3;
        public static final int TRANSACTION_isSupportDecode = 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is how asInterface avoids a Proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the descriptor matches in
         * this process, and otherwise a new Proxy around the binder.
         */
        public static IAssistAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IAssistAidlInterface)) {
                return (IAssistAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            // One flag is shared by cases 1, 3 and 4 for the speed-decode argument. It starts
            // false, so a wire value of 0 leaves it false and any nonzero value sets it true.
            boolean creatrLong = false;
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    // The read order, a string then an int flag, must mirror Proxy.assist exactly.
                    String _arg0 = data.readString();
                    if (data.readInt() != 0) {
                        creatrLong = true;
                    }
                    int _result = assist(_arg0, creatrLong);
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    boolean supportDecode = isSupportDecode();
                    reply.writeNoException();
                    reply.writeInt(supportDecode ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    String thirdPackageName = data.readString();
                    if (data.readInt() != 0) {
                        creatrLong = true;
                    }
                    // The module id is the third field, read after the flag, matching the write
                    // order in Proxy.assistThird.
                    int thirdResult = assistThird(thirdPackageName, creatrLong, data.readString());
                    reply.writeNoException();
                    reply.writeInt(thirdResult);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // This reads a list written by writeStringList. A null list sent by the caller
                    // arrives here as null.
                    List<String> packageNames = data.createStringArrayList();
                    if (data.readInt() != 0) {
                        creatrLong = true;
                    }
                    int bundleResult = assistBundle(packageNames, creatrLong, data.readString());
                    reply.writeNoException();
                    reply.writeInt(bundleResult);
                    return true;
                // Descriptor queries are answered without a token check, since they carry no
                // interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAssistAidlInterface {
            /**
             * This is the binder of the remote object. Every call goes through it, and asBinder
             * returns it.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Both parcels come from the Parcel pool. They are recycled in finally, so they go
             * back even when transact or readException throws.
             */
            @Override
            public int assist(String packageName, boolean isSpeedDecode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(isSpeedDecode ? 1 : 0);
                    // Flag 0 makes this a two-way call that blocks until the remote side writes
                    // its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // This rethrows an exception reported by the remote side. Only when there is
                    // none is the int result read.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupportDecode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is read as true, matching the 1/0 written by Stub.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int assistThird(String packageName, boolean isSpeedDecode, String moduleId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(isSpeedDecode ? 1 : 0);
                    _data.writeString(moduleId);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int assistBundle(List<String> packageNames, boolean isSpeedDecode,
                                    String sourcePackage)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null list is written as a length of -1 and is read back as null by
                    // createStringArrayList on the other side.
                    _data.writeStringList(packageNames);
                    _data.writeInt(isSpeedDecode ? 1 : 0);
                    _data.writeString(sourcePackage);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
