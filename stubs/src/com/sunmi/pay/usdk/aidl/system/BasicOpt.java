// Stand-in for the pay SDK's basic device module (BasicOpt); only the buzzer the app sounds.
package com.sunmi.pay.usdk.aidl.system;

import android.os.IInterface;
import android.os.RemoteException;

public interface BasicOpt extends IInterface {

    /**
     * Beeps the given number of times.
     */
    void buzzerOnDevice(int times) throws RemoteException;
}
