package com.vivo.browser.aidl.office;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface the office app reports through (as the AIDL compiler would write it; the
 * service handles each transaction in its own onTransact).
 */
public interface IOfficeReport extends IInterface {
    String DESCRIPTOR = "com.vivo.browser.aidl.office.IOfficeReport";

    abstract class Stub extends Binder implements IOfficeReport {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
