/*
 * The client side of a service. It registers three kinds of callback binder under a key and sends
 * a PackageData update request that returns an int. Stub supplies asInterface and the Proxy2
 * marshaller. The codes 1, 2, 3 and 5 and the argument order in Proxy2 are therefore the contract
 * the receiving service must match. Each Proxy2 call writes the interface token first, then its
 * arguments, then transacts. Codes 1 to 3 wait for a reply; registerStatusCallback is one-way.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceInterfaceV2 extends IInterface {
    void registerCallback(String key,IClientInterface callback ,int flags)throws RemoteException;
    void registerProgressCallback(String key,IDownloadCallback callback ,int flags)throws RemoteException;
    void registerStatusCallback(int updateType , String key , IDataCallback callback)throws RemoteException;

    int updatePackage(int updateType, PackageData data) throws RemoteException;

    abstract class Stub extends Binder implements IServiceInterfaceV2 {
        /**
         * The value is assigned in a static initializer rather than at declaration, so it is not a
         * compile-time constant.
         */
        public static final int VERSION;

        static {
            VERSION = 0;
        }

        /**
         * asInterface uses this field, while each Proxy2 method repeats the same literal. All of
         * them must stay equal.
         */
        private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IServiceInterfaceV2";

        /** The service in this process when it is local, else a proxy to the remote one; null for null. */
        public static IServiceInterfaceV2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a binder with no local interface falls through to
            // Proxy2.
            if (local instanceof IServiceInterfaceV2) {
                return (IServiceInterfaceV2) local;
            }
            return new Proxy2(binder);
        }

        public static class Proxy2 implements IServiceInterfaceV2{
            /**
             * This is the remote binder that every call transacts on. It is public and can be
             * reassigned from outside.
             */
            public IBinder remote;

            public Proxy2(IBinder remote){
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(String key, IClientInterface callback, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
                    _data.writeString(key);
                    // The cast requires the callback to be an IClientInterface.Stub subclass. Any
                    // other implementation throws ClassCastException. A null callback passes the
                    // cast and is written as a null binder.
                    _data.writeStrongBinder((IClientInterface.Stub) callback);
                    _data.writeInt(flags);

                    // Code 1 with flags 0 blocks until the service replies. readException then
                    // rethrows any error the service reported.
                    remote.transact(1,_data,_reply,0);

                    _reply.readException();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerProgressCallback(String key, IDownloadCallback callback, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
                    _data.writeString(key);
                    // The same Stub-only rule as registerCallback applies, here for
                    // IDownloadCallback.
                    _data.writeStrongBinder((IDownloadCallback.Stub) callback);
                    _data.writeInt(flags);

                    // Code 2 is a blocking call, like registerCallback.
                    remote.transact(2,_data,_reply,0);

                    _reply.readException();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int updatePackage(int updateType, PackageData info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
                    _data.writeInt(updateType);
                    // This writes the nullable marker read by the service: 1 followed by the
                    // PackageData fields, or 0 alone for null.
                    if(info != null){
                        _data.writeInt(1);
                        info.writeToParcel(_data,0);
                    }else{
                        _data.writeInt(0);
                    }

                    remote.transact(3,_data,_reply,0);

                    _reply.readException();
                    // The int result is read only after readException, so a remote error surfaces
                    // as an exception instead of a bogus value.
                    int _reuslt = _reply.readInt();
                    return _reuslt;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerStatusCallback(int updateType, String key, IDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
                    _data.writeInt(updateType);
                    _data.writeString(key);
                    // The callback must be an IDataCallback.Stub subclass, or the cast throws
                    // before anything is sent.
                    _data.writeStrongBinder((IDataCallback.Stub) callback);

                    // one-way call, so there is no reply parcel
                    remote.transact(5,_data,null,1);

                }finally {
                    // Only the data parcel was obtained, so only it is recycled.
                    _data.recycle();
                }
            }
        }
    }
}
