// Stand-in for the payment terminal's pay service entry (AIDL interface DeviceProvide of the pay
// SDK), written by hand from how the app's card-reading code calls it; the card reader itself is a
// device we do not have.
package com.sunmi.pay.usdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.aidl.pinpad.PinPadOpt;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardOpt;
import com.sunmi.pay.usdk.aidl.security.SecurityOpt;
import com.sunmi.pay.usdk.aidl.system.BasicOpt;

public interface DeviceProvide extends IInterface {

    String DESCRIPTOR = "com.sunmi.pay.usdk.aidl.DeviceProvide";

    /**
     * Whether this app may use the pay service.
     */
    boolean isLegal() throws RemoteException;

    BasicOpt getBasicOpt() throws RemoteException;

    PinPadOpt getPinPadOpt() throws RemoteException;

    EMVOpt getEMVOpt() throws RemoteException;

    ReadCardOpt getReadCardOpt() throws RemoteException;

    SecurityOpt getSecurityOpt() throws RemoteException;

    abstract class Stub extends Binder implements DeviceProvide {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object behind a binder of this process; null for a binder of another
         * process, which the stand-in cannot talk to.
         */
        public static DeviceProvide asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof DeviceProvide ? (DeviceProvide) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
