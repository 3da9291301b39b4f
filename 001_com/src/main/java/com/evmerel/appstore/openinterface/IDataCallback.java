/*
 * The receiving stub for one callback, onDataReceived, which takes an int result and a package
 * string. An implementor extends Stub and passes it to IServiceInterfaceV2.registerStatusCallback,
 * which sends it to the service as a binder.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataCallback extends  IInterface {
    public static abstract class Stub extends Binder implements IDataCallback {
        private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IDataCallback";

        public Stub(){
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder(){
            return this;
        }

        public boolean onTransact(int code , Parcel data ,Parcel reply ,int flag)throws RemoteException{
            switch(code){
                case 1:
                    // The int result is read before the string, so the sender must write them in
                    // that order.
                    data.enforceInterface(DESCRIPTOR);
                    int result = data.readInt();
                    String pkg = data.readString();

                    this.onDataReceived(result, pkg);
                    reply.writeNoException();
                    return true;
                // Case order does not affect matching in a Java switch, so INTERFACE_TRANSACTION
                // is still handled even though it comes after default.
                default:
                    return super.onTransact(code,data,reply,flag);
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
        }
    }

    /**
     * This method declares no RemoteException, unlike the other callbacks, so implementations
     * cannot throw it.
     */
    void onDataReceived(int result ,String pkg);
}
