// Stand-in for the pay SDK's EMV kernel module (EMVOpt); only the kernel data read the app makes.
package com.sunmi.pay.usdk.aidl.emv;

import android.os.IInterface;
import android.os.RemoteException;

public interface EMVOpt extends IInterface {

    /**
     * Writes the kernel's values of the given tags (hex names such as "9F26") into out as TLV,
     * leaving out tags it does not hold.
     *
     * @return the number of bytes written, negative when there is no card data
     */
    int readKernelData(String[] tags, byte[] out) throws RemoteException;
}
