// Stand-in for the pay SDK's card reader callback (AIDL interface ReadCardCallback).
package com.sunmi.pay.usdk.aidl.readcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.sunmi.pay.usdk.aidl.bean.CardInfo;

public interface ReadCardCallback extends IInterface {

    void onStartCheckCard() throws RemoteException;

    void onCardDetected(CardInfo cardInfo) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /**
     * Local implementation handed to the reader.
     */
    abstract class Stub extends Binder implements ReadCardCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
