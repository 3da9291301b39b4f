/*
 * Defines a binder interface with one call that sends a Bundle and a callback to another process
 * and returns a Bundle. Proxy2 is the client side: it wraps a remote IBinder and writes the
 * interface token. It then writes a presence flag before the optional Bundle, followed by the
 * callback's binder. Next it makes the transaction and reads the reply in the same
 * flag-then-Bundle layout. Both parcels are recycled whether the call returns or throws.
 */
package com.vivo.vms;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCInvoke extends IInterface {
    Bundle invoke(Bundle param1, InvokeCallback param2) throws RemoteException;

    public abstract class Stub extends Binder implements IPCInvoke {
        public static final int TRANSACTION_invoke;

        public static class Proxy2 implements IPCInvoke {
            public IBinder remote;

            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle invoke(Bundle request, InvokeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the receiving side check which interface it is being called
                    // through before it reads the arguments.
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    Bundle result = null;
                    // the callback is passed to the remote side as a binder
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags of 0 make this a blocking call that returns only after the reply
                    // parcel is filled.
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int unused = IPCInvoke.Stub.TRANSACTION_invoke;
                    }
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result flag is read.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static {
            TRANSACTION_invoke = 0;
        }
    }
}
