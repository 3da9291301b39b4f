/*
 * The receiving stub for download progress. onPackageStatusChange gets an event id and a
 * DownloadPackageData that may be null. An implementor extends Stub and registers it through
 * IServiceInterfaceV2.registerProgressCallback. onTransact checks the token, reads the id, then
 * decodes the record only when the marker says one follows.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadCallback extends IInterface {
    public static abstract class Stub extends Binder implements IDownloadCallback {

        public Stub(){
            this.attachInterface(this,"com.evmerel.appstore.openinterface.IDownloadCallback");
        }

        public  IBinder asBinder(){
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            String descriptor = "com.evmerel.appstore.openinterface.IDownloadCallback";
            switch (code){
                case 1:
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    DownloadPackageData _arg1 ;
                    // Nullable Parcelable convention: the marker int comes first. A value of 0
                    // means no object follows and yields null. Any other value means the
                    // DownloadPackageData fields follow and are read by its CREATOR.
                    if (data.readInt() != 0)
                        _arg1 = DownloadPackageData.CREATOR.createFromParcel(data);
                    else
                        _arg1 = null;
                    this.onPackageStatusChange(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                // The default case is listed before INTERFACE_TRANSACTION, but Java matches case
                // labels regardless of order.
                default:
                    return super.onTransact(code, data, reply, flag);
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
            }
        }
    }

    void onPackageStatusChange(int eventId, DownloadPackageData data)
            throws RemoteException;
}
