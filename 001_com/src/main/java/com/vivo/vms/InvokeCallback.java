package com.vivo.vms;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The callback half of IPCInvoke: the remote side hands a result back through it. */
public interface InvokeCallback extends IInterface {
    void callback(Bundle result) throws RemoteException;
}
