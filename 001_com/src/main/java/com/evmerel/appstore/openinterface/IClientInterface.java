/*
 * The receiving half of a callback with two notifications. One carries a string and an int error
 * code, and the other carries a package name, an int status and a string. An implementor extends
 * Stub. IServiceInterfaceV2.Proxy2.registerCallback sends such a Stub to the service as a binder.
 * Stub.onTransact checks the token, reads the arguments in order and calls the matching method.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientInterface extends IInterface {
    public static abstract class Stub extends Binder implements IClientInterface {

        public Stub(){
            // The descriptor literal here and in onTransact must stay identical to each other and
            // to the token the sender writes.
            this.attachInterface(this,"com.evmerel.appstore.openinterface.IClientInterface");
        }

        @Override
        public IBinder asBinder(){
            return this;
        }

        @Override
        public boolean onTransact(int code , Parcel data, Parcel reply,int flags) throws RemoteException{
            String descriptor = "com.evmerel.appstore.openinterface.IClientInterface";
            switch(code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Code 2 expects a string, an int, then a string, in that order, for
                // syncPackageStatus.
                case 2:
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.syncPackageStatus(_arg0 , _arg1 , _arg2);
                    reply.writeNoException();

                    return true;
                // Code 1 expects a string then an int for syncPackageError.
                case 1:
                    data.enforceInterface(descriptor);
                    String packageInfo = data.readString();
                    int errorCode = data.readInt();
                    this.syncPackageError(packageInfo,errorCode);
                    reply.writeNoException();
                    return true;
            }
            // Codes other than 1, 2 and INTERFACE_TRANSACTION fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void syncPackageError(String packageInfo , int error)throws RemoteException;
    void syncPackageStatus(String packageName, int status, String info)throws RemoteException;
}
