/*
 * Defines a Binder contract with a single call, showNotification, which carries an album name, an
 * optional RemoteViews, a content text and a listening flag across processes. On the client,
 * IDeclaimServiceProxy writes these into a Parcel in a fixed order: interface token, name,
 * presence int plus views, text, then flag as int. It then sends them under
 * TRANSACTION_showNotification. On the service side, IDeclaimServiceStub.onTransact reads them
 * back in the same order and forwards them to DeclaimService.DeclaimServiceBinder. Both sides
 * share DESCRIPTOR, so the write order and the read order must change together.
 */
package com.vivo.vreader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.vivo.vreader.novel.listen.notification.DeclaimService;

/**
 * Des :DeclaimService AIDL <br>
 */
public interface IDeclaimService extends IInterface {
    /**
     * Show notification.
     */
    void showNotification(String albumName, RemoteViews contentView, String contentText,
                          boolean isListening) throws RemoteException;

    /**
     * Inner DeclaimServiceStub
     */
    abstract class IDeclaimServiceStub extends Binder implements IDeclaimService {
        public static final int FALLBACK_CODE;

        static {
            FALLBACK_CODE = 0;
        }

        /**
         * Interface token: the proxy writes it first, the stub checks it with enforceInterface and
         * returns it for INTERFACE_TRANSACTION; a mismatch makes enforceInterface throw
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.vivo.vreader.aidl.IDeclaimService";

        public IDeclaimServiceStub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework descriptor query; no arguments are read.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showNotification: {
                    // Consumes the token written first by the proxy, so the next read starts at
                    // albumName.
                    data.enforceInterface(DESCRIPTOR);
                    String albumName = data.readString();
                    RemoteViews contentView = null;
                    // The proxy writes 1 before a RemoteViews and 0 for null, so null views arrive
                    // as null.
                    if (data.readInt() != 0) {
                        // RemoteViews实现了Parcelable
                        // 所以可以自己来转化
                        contentView = RemoteViews.CREATOR.createFromParcel(data);
                    }
                    String contentText = data.readString();
                    // Any nonzero int is true. The next line casts this, so a stub subclass other
                    // than DeclaimService.DeclaimServiceBinder throws ClassCastException here.
                    boolean isListening = data.readInt() != 0;
                    ((DeclaimService.DeclaimServiceBinder) this).showNotification(albumName, contentView, contentText, isListening);
                    // Marks success, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    break;
            }
            // Unrecognised codes fall through to Binder, which does not handle them.
            return super.onTransact(code, data, reply, flags);
        }

        public static class IDeclaimServiceProxy implements IDeclaimService {
            public IBinder remote;

            public IDeclaimServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void showNotification(String albumName, RemoteViews contentView, String contentText,
                                         boolean isListening) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally even if transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(albumName);
                    // A null contentView costs just one 0 int in the Parcel.
                    if (contentView != null) {
                        data.writeInt(1);
                        contentView.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(contentText);
                    data.writeInt(isListening ? 1 : 0);
                    // Flags 0 makes the call synchronous: it blocks until the stub has filled
                    // reply.
                    if (!remote.transact(TRANSACTION_showNotification, data, reply, 0)) {
                        int fallbackCode = IDeclaimService.IDeclaimServiceStub.FALLBACK_CODE;
                    }
                    // Rethrows an exception the remote side wrote into reply; returns normally
                    // after writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * First user transaction code; a second method would take FIRST_CALL_TRANSACTION + 1 on
         * both sides.
         */
        static final int TRANSACTION_showNotification = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
