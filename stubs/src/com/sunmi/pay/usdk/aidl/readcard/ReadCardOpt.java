// Stand-in for the pay SDK's card reader module (ReadCardOpt); only the calls the app makes.
package com.sunmi.pay.usdk.aidl.readcard;

import android.os.IInterface;
import android.os.RemoteException;

import com.sunmi.pay.usdk.aidl.bean.TransData;

public interface ReadCardOpt extends IInterface {

    /**
     * Sets the transaction the next card read belongs to.
     */
    void initTransData(TransData transData) throws RemoteException;

    /**
     * Waits up to timeoutSec for a card of the given types (sum of AidlConstants.CardType values)
     * and reports it to callback.
     */
    void checkBankCard(int cardType, ReadCardCallback callback, int timeoutSec) throws RemoteException;

    void cancelCheckCard() throws RemoteException;
}
