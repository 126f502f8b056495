package com.obreria.wuji.view.alert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The keep-alive pair's binder interface (AlertService and LocalService bind each other).
 */
public interface IKeepAlive extends IInterface {

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements IKeepAlive {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
